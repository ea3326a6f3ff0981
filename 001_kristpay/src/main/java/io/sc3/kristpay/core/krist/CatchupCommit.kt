/*
 * Commits one catchup batch inside a database transaction: if the stored last-polled id still
 * matches the one read earlier, it advances that id and processes each transaction; otherwise it
 * logs and skips everything.
 */
package io.sc3.kristpay.core.krist

import io.sc3.kristpay.core.krist.http.APITransaction
import io.sc3.kristpay.model.LastPolledRow
import org.jetbrains.exposed.sql.Transaction

internal class CatchupCommit(val lastPolled: Int?, val transactionsToProcess: List<APITransaction>) : (Transaction) -> Unit {
    override fun invoke(transaction: Transaction) {
        val lpRow = LastPolledRow.get()!!

        if (lpRow.lastPolled != lastPolled) {
            Catchup.logger.warn { "Last polled transaction changed while processing catchup, aborting. This is indicative of a race condition!!!" }
            return
        }

        // first() throws on an empty list.
        lpRow.lastPolled = transactionsToProcess.first().id
        Catchup.logger.info { "Last polled transaction set to ${lpRow.lastPolled}" }

        for (tx in transactionsToProcess) {
            Catchup.processPolledTransaction(tx)
        }
    }
}
