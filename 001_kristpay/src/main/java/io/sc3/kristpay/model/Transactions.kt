/*
 * Defines the transactions table, whose columns match TransactionSnapshot's fields; the state is
 * stored by constant name in up to 32 characters.
 */
package io.sc3.kristpay.model

import io.sc3.kristpay.api.model.TransactionState

/**
 * Every movement of money. Actors and initiators are kept in their serialized form.
 */
@KristPayModelTable
object Transactions : BaseUUIDTable("transactions") {
    val externalReference = integer("external_reference").nullable()
    val state = enumerationByName("state", 32, TransactionState::class)
    val attempt = integer("attempt").default(0)
    /**
     * Holds PaymentActor.serialize() output, such as kristpay:<uuid> at 45 characters, which must
     * fit in 64.
     */
    val from = varchar("from_actor", 64)
    val to = varchar("to_actor", 64)
    val amount = integer("amount")
    val initiator = varchar("initiator", 64)
    val metadata = text("metadata").nullable()
    val systemMetadata = text("system_metadata").nullable()
    val notify = bool("notify").default(false)
}
