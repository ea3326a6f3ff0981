/*
 * Supplies the log message naming the last id on a fetched page when catchup lags by more than one
 * page.
 */
package io.sc3.kristpay.core.krist

import io.sc3.kristpay.core.krist.http.LookupController

internal class CatchupGapMessage(val latestTransactions: LookupController.TransactionResponse) : () -> Any? {
    override fun invoke(): Any? {
        // Throws if the page is empty.
        return "Catchup was more than a page behind at id ${latestTransactions.transactions.last().id}; fetching next page..."
    }
}
