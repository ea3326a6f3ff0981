/*
 * Serializable Krist error body, with an optional message and parameter.
 */
package io.sc3.kristpay.core.krist.http

import kotlinx.serialization.Serializable

@Serializable
data class KristErrorResponse(
    val error: String,
    val message: String? = null,
    val parameter: String? = null,
) {
    /**
     * Looked up again on every read; null when no KristError has a code equal to error.
     */
    val code: KristError?
        get() = KristError.values().find { it.code == error }
}
