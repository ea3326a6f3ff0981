/*
 * Single-row store under id 1 for a nullable last-polled integer, where get returns null until
 * firstSet inserts that row.
 */
package io.sc3.kristpay.model

import org.jetbrains.exposed.dao.id.EntityID

class LastPolledRow(id: EntityID<Int>) : BaseIntEntity(id, LastPolledTable) {
    companion object : BaseIntEntityClass<LastPolledRow>(LastPolledTable) {
        fun get(): LastPolledRow? = findById(1)

        fun firstSet(value: Int?): LastPolledRow = new(1) {
            lastPolled = value
        }
    }

    var lastPolled: Int? by LastPolledTable.lastPolled
}
