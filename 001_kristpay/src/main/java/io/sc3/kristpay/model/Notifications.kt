/*
 * Defines an Exposed table that links each notification row to a user and a transaction, indexing
 * the user column for per-user lookups.
 */
package io.sc3.kristpay.model

@KristPayModelTable
object Notifications : BaseIntIdTable("notifications") {
    val user = reference("user", Users)
        .index ()
    val referenceTransaction = reference("reference_transaction", Transactions)
}
