/*
 * Single-row store under id 1 for a string recording when rolling daily welfare last ran.
 */
package io.sc3.kristpay.model

import org.jetbrains.exposed.dao.id.EntityID

class LastRollingDailyWelfareRow(id: EntityID<Int>) : BaseIntEntity(id, LastRollingDailyWelfareTable) {
    companion object : BaseIntEntityClass<LastRollingDailyWelfareRow>(LastRollingDailyWelfareTable) {
        fun get(): LastRollingDailyWelfareRow? = findById(1)

        /**
         * Inserts row 1, so call it only when get returns null, since a second insert reuses the
         * same id.
         */
        fun firstSet(value: String): LastRollingDailyWelfareRow = new(1) {
            lastRan = value
        }
    }

    var lastRan by LastRollingDailyWelfareTable.lastRan
}
