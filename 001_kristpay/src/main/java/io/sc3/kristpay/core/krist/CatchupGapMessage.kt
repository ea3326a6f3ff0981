package io.sc3.kristpay.core.krist

import io.sc3.kristpay.core.krist.http.LookupController
import kotlin.jvm.internal.Ref

internal class CatchupGapMessage(val latestTransactions: Ref.ObjectRef<LookupController.TransactionResponse>) : () -> Any? {
    override fun invoke(): Any? {
        // Reads the ref when invoked and throws if the page is empty.
        return "Catchup was more than a page behind at id ${latestTransactions.element.transactions.last().id}; fetching next page..."
    }
}
