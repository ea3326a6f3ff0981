/*
 * UUID-keyed table whose rows each reference one Transactions row.
 */
package io.sc3.kristpay.model

@KristPayModelTable
object InflightTransactions : BaseUUIDTable("inflight_transactions") {
    val transaction = reference("transaction", Transactions)
}
