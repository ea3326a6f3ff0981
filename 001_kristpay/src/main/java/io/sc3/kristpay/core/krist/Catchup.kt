/*
 * Credits deposits the websocket may have missed. catchupTransactions reads the master address's
 * history newest first and gathers every entry above the stored checkpoint, fetching older pages
 * as needed. It then hands the whole batch to CatchupCommit in one database transaction.
 * processPolledTransaction turns one node transaction into a credit through
 * Transactions.initializeTransaction.
 */
package io.sc3.kristpay.core.krist

import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.core.config
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.krist.http.APITransaction
import io.sc3.kristpay.core.krist.http.LookupController
import io.sc3.kristpay.core.kristHTTP
import io.sc3.kristpay.core.payment.Transactions
import io.sc3.kristpay.model.Transaction
import io.sc3.kristpay.model.User
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import mu.KLogging
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Finds the Krist sent to the master address and credits it to the players it names.
 */
object Catchup : KLogging() {
    /**
     * Held by whichever of the catch-up poll and a websocket event is processing transactions.
     */
    val lock = AtomicBoolean(false)

    /**
     * Set when an event came while the lock was held, so that the poll runs once more.
     */
    val repollSignal = AtomicBoolean(false)

    /**
     * Applies every transaction of the master address newer than the stored checkpoint, paging
     * back through the node's history until the checkpoint is reached. The first run only sets it.
     */
    suspend fun catchupTransactions() {
        logger.info(CatchupStartingMessage)
        val lookup = LookupController(kristHTTP)
        var latestTransactions = lookup.transactions(config.masterAddress)
        // Read in its own database transaction; null means no checkpoint, so every listed
        // transaction counts as new.
        val lastPolled = transaction(kpdb, CatchupLastPolledLookup(latestTransactions))
        logger.info(CatchupLastPolledMessage(lastPolled))

        val transactionsToProcess = mutableListOf<APITransaction>()
        var offset = 0
        while (true) {
            val page = latestTransactions.transactions
            // Relies on pages listing newest first: with lastPolled 100 and ids 105, 103, 100, 98,
            // newer holds 105 and 103 and the loop stops.
            val newer = page.takeWhile { lastPolled == null || it.id > lastPolled }
            transactionsToProcess += newer
            if (newer.size < page.size) {
                // The first id that is not newer should be the checkpoint itself; with ids 105,
                // 103, 99 against 100, row 100 is never seen and a warning is logged.
                if (page[newer.size].id != lastPolled) logger.warn(CatchupPagedPastMessage)
                break
            }
            offset += page.size
            // The whole page was new, so the next page is fetched at offset unless the page was
            // empty or the total is reached.
            if (page.isEmpty() || offset >= latestTransactions.total) break
            logger.info(CatchupGapMessage(latestTransactions))
            latestTransactions = lookup.transactions(config.masterAddress, offset = offset)
        }

        if (transactionsToProcess.isEmpty()) {
            logger.info(CatchupNoTransactionsMessage)
            return
        }
        // The checkpoint goes in with the batch, which is still newest first.
        transaction(kpdb, CatchupCommit(lastPolled, transactionsToProcess))
    }

    /**
     * Credits [tx] to the wallet of the player that it names, once; call it inside a database
     * transaction. Anything but a payment to the master address is left alone.
     */
    fun processPolledTransaction(tx: APITransaction) {
        logger.info(IncomingTransactionMessage(tx))
        // Returns early for payments to other addresses and for transactions that
        // ExistingEntityFilter matches among the stored ones.
        if (tx.to != config.masterAddress || !Transaction.find(ExistingEntityFilter(tx)).empty()) return

        val user = tx.sent_metaname?.let(User::named)
        if (user == null) {
            logger.warn { "Transaction ${tx.id} names no known player (${tx.sent_metaname}); it is left alone" }
            return
        }

        // The node's transaction id is stored as externalReference.
        Transactions.initializeTransaction(
            KristAddress(tx.from),
            KristPayWallet(user.id.value),
            MonetaryAmount(tx.value),
            initiator = Initiator.ServerPlugin("kristpay"),
            metadata = buildJsonObject { put("kristMetadata", tx.metadata) },
            externalReference = tx.id,
            notify = true,
        )
    }
}
