package io.sc3.kristpay.core.krist.ws

import kotlinx.serialization.Serializable

@Serializable
abstract class KWSRequest(val type: String) {
    /**
     * Each instance takes the next shared counter value at construction, so ids start at 1 across
     * all request types.
     */
    val id: Int = idCounter.incrementAndGet()
}
