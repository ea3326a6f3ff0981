/*
 * Maps a row of the Transactions table to an Exposed entity whose properties read and write its
 * columns directly. Actor, initiator and system metadata are converted between their serialized
 * column form and typed values on each access. toSnapshot gathers the current values into a
 * TransactionSnapshot.
 */
package io.sc3.kristpay.model

import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentActor
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.api.model.TransactionState
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.jetbrains.exposed.dao.UUIDEntityClass
import org.jetbrains.exposed.dao.id.EntityID
import java.util.UUID

class Transaction(id: EntityID<UUID>) : BaseUUIDEntity(id, Transactions) {
    companion object : UUIDEntityClass<Transaction>(Transactions)

    var externalReference by Transactions.externalReference
    var state by Transactions.state
    var attempt by Transactions.attempt
    /**
     * The transform applies serialize on write and PaymentActor.deserialize on read, and to uses
     * the same pair, so both columns share one encoding.
     */
    var from by Transactions.from.transform({ it.serialize() }, { PaymentActor.deserialize(it) })
    var to by Transactions.to.transform({ it.serialize() }, { PaymentActor.deserialize(it) })
    var amount by Transactions.amount
    var initiator by Transactions.initiator.transform({ it.serialize() }, { Initiator.deserialize(it) })
    var metadata by Transactions.metadata
    // Stored as nullable JSON text
    var systemMetadata by Transactions.systemMetadata.transform(
        { o: JsonObject? -> o?.let { Json.encodeToString(it) } },
        { o: String? -> o?.let { Json.decodeFromString<JsonObject>(it) } })
    var notify by Transactions.notify

    /**
     * Every property is read at call time, so the snapshot holds the values at that moment; the
     * raw amount is wrapped in MonetaryAmount.
     */
    fun toSnapshot(): TransactionSnapshot {
        return TransactionSnapshot(
            id.value,
            state,
            from,
            to,
            MonetaryAmount(amount),
            initiator,
            metadata,
            systemMetadata,
            externalReference,
            notify,
            createdAt
        )
    }
}
