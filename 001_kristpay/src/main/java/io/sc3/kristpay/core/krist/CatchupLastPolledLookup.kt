/*
 * Reads the stored last-polled transaction id inside a database transaction, creating the row on
 * first run from the fetched page's first transaction so later catchups have a starting point.
 */
package io.sc3.kristpay.core.krist

import io.sc3.kristpay.core.krist.http.LookupController
import io.sc3.kristpay.model.LastPolledRow
import org.jetbrains.exposed.sql.Transaction

internal class CatchupLastPolledLookup(
    private val latestTransactions: LookupController.TransactionResponse,
) : (Transaction) -> Int? {
    override fun invoke(transaction: Transaction): Int? {
        var row = LastPolledRow.get()
        // No row yet: set the genesis point from the latest transaction
        if (row == null) {
            Catchup.logger.info { "No last polled transaction found, setting genesis point with latest transaction: ${latestTransactions.transactions.firstOrNull()?.id}" }
            // firstOrNull gives null on an empty page.
            row = LastPolledRow.firstSet(latestTransactions.transactions.firstOrNull()?.id)
        }

        return row.lastPolled
    }
}
