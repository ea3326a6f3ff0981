/*
 * A websocket request of type subscribe that names a single event.
 */
package io.sc3.kristpay.core.krist.ws

import kotlinx.serialization.Serializable

@Serializable
data class SubscribeRequest(val event: String) : KWSRequest("subscribe")
