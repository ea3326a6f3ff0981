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

    private val externalReferenceColumn = Transactions.externalReference
    private val stateColumn = Transactions.state
    private val attemptColumn = Transactions.attempt
    /**
     * Actors are kept in the column in their serialized form and rebuilt with
     * PaymentActor.deserialize on read, so the two must round-trip for any actor type.
     */
    private val fromColumn = Transactions.from.transform({ it.serialize() }, { PaymentActor.deserialize(it) })
    private val toColumn = Transactions.to.transform({ it.serialize() }, { PaymentActor.deserialize(it) })
    private val amountColumn = Transactions.amount
    /**
     * Same stored-form round-trip as the actor columns, through Initiator.serialize and
     * Initiator.deserialize.
     */
    private val initiatorColumn = Transactions.initiator.transform({ it.serialize() }, { Initiator.deserialize(it) })
    private val metadataColumn = Transactions.metadata
    // Stored as nullable JSON text
    private val systemMetadataColumn = Transactions.systemMetadata.transform(
        { o: JsonObject? -> o?.let { Json.encodeToString(it) } },
        { o: String? -> o?.let { Json.decodeFromString<JsonObject>(it) } })
    /**
     * Declared before the delegates below, because property initializers run in order.
     */
    private val notifyColumn = Transactions.notify

    var externalReference by externalReferenceColumn
    var state by stateColumn
    var attempt by attemptColumn
    var from by fromColumn
    var to by toColumn
    var amount by amountColumn
    var initiator by initiatorColumn
    var metadata by metadataColumn
    var systemMetadata by systemMetadataColumn
    var notify by notifyColumn

    /**
     * Reads every column at call time, so the snapshot reflects the entity's values when called.
     * The raw amount is wrapped in MonetaryAmount.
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
