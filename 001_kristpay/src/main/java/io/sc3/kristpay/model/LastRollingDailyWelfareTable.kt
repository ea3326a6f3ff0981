/*
 * Defines an Exposed int-id table with one text column, last_ran, of at most 32 characters.
 */
package io.sc3.kristpay.model

import org.jetbrains.exposed.sql.Column

@KristPayModelTable
object LastRollingDailyWelfareTable : BaseIntIdTable("last_rolling_daily_welfare") {
    val lastRan: Column<String> = varchar("last_ran", 32)
}
