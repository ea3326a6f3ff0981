/*
 * DAO entity for an InflightTransactions row, exposing the one Transaction it references as a
 * mutable property.
 */
package io.sc3.kristpay.model

import java.util.UUID
import org.jetbrains.exposed.dao.UUIDEntityClass
import org.jetbrains.exposed.dao.id.EntityID

class InflightTransaction(id: EntityID<UUID>) : BaseUUIDEntity(id, InflightTransactions) {
    companion object : UUIDEntityClass<InflightTransaction>(InflightTransactions)

    var transaction by Transaction referencedOn InflightTransactions.transaction
}
