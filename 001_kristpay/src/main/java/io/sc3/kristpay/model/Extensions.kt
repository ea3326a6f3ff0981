/*
 * Exposed and kotlinx-datetime helpers: an in-database counter increment for entities and an
 * epoch-zero instant.
 */
package io.sc3.kristpay.model

import kotlinx.datetime.Instant
import org.jetbrains.exposed.dao.Entity
import org.jetbrains.exposed.dao.id.IdTable
import org.jetbrains.exposed.sql.Column
import org.jetbrains.exposed.sql.SqlExpressionBuilder
import org.jetbrains.exposed.sql.update

/**
 * The database computes column + 1 from the stored value, so a row holding 4 becomes 5 even if
 * this entity's cached value is stale.
 */
fun <ID : Comparable<ID>> Entity<ID>.atomicIncrement(table: IdTable<ID>, column: Column<Int>) {
    table.update({ table.id eq this@atomicIncrement.id }) {
        it.update(column, with(SqlExpressionBuilder) { column + 1 })
    }
    // Reload the entity so it reflects the incremented value.
    refresh(false)
}

/**
 * Epoch-zero instant, usable as a default earliest timestamp.
 */
val Instant.Companion.NOT_SO_DISTANT_PAST: Instant
    get() = fromEpochMilliseconds(0L)
