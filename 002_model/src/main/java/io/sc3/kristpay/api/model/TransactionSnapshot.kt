package io.sc3.kristpay.api.model

import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonObject
import java.util.UUID

/**
 * A transaction as it stood when it was read.
 *
 * @param metadata The metadata its initiator gave, as JSON text.
 * @param systemMetadata What the mod itself records, such as `isReversed`.
 * @param externalReference The id of the Krist transaction it came from, if any.
 * @param notify Whether the players involved are told when it ends.
 */
data class TransactionSnapshot(
    val id: UUID,
    val state: TransactionState,
    val from: PaymentActor,
    val to: PaymentActor,
    val amount: MonetaryAmount,
    val initiator: Initiator,
    val metadata: String?,
    val systemMetadata: JsonObject?,
    val externalReference: Int?,
    val notify: Boolean,
    val timestamp: Instant,
)
