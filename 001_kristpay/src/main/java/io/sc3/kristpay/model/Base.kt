/*
 * Shared parents for the model tables and their entity classes.
 */
package io.sc3.kristpay.model

import kotlinx.datetime.Clock
import org.jetbrains.exposed.dao.IntEntity
import org.jetbrains.exposed.dao.IntEntityClass
import org.jetbrains.exposed.dao.UUIDEntity
import org.jetbrains.exposed.dao.id.EntityID
import org.jetbrains.exposed.dao.id.IntIdTable
import org.jetbrains.exposed.dao.id.UUIDTable
import org.jetbrains.exposed.sql.kotlin.datetime.timestamp
import java.util.UUID

/**
 * A table keyed by UUID whose rows record when they were created.
 */
abstract class BaseUUIDTable(name: String) : UUIDTable(name) {
    /**
     * Filled in by the client at insert time when no value is given; the database sets no default.
     */
    val createdAt = timestamp("created_at").clientDefault { Clock.System.now() }
}

abstract class BaseUUIDEntity(id: EntityID<UUID>, table: BaseUUIDTable) : UUIDEntity(id) {
    /**
     * Read-only on the entity; the value comes from the row.
     */
    val createdAt by table.createdAt
}

/**
 * Adds no columns to IntIdTable.
 */
abstract class BaseIntIdTable(name: String) : IntIdTable(name)

abstract class BaseIntEntity(id: EntityID<Int>, table: BaseIntIdTable) : IntEntity(id)

abstract class BaseIntEntityClass<E : BaseIntEntity>(table: BaseIntIdTable) : IntEntityClass<E>(table)
