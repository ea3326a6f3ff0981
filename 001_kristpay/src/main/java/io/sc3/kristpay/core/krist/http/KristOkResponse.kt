package io.sc3.kristpay.core.krist.http

import kotlinx.serialization.Serializable

/**
 * Represents a response from Krist.
 *
 * @property ok Whether the call was successful.
 */
@Serializable
data class KristOkResponse(
    val ok: Boolean,
)
