/*
 * Handles a single transaction event by processing it in its own database transaction while
 * holding the shared catchup lock.
 */
package io.sc3.kristpay.core.krist

import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.krist.http.APITransaction
import org.jetbrains.exposed.sql.transactions.transaction

internal object CatchupEventHandler : (APITransaction) -> Unit {
    override fun invoke(tx: APITransaction) {
        if (Catchup.lock.compareAndSet(false, true)) {
            try {
                transaction(kpdb) {
                    Catchup.processPolledTransaction(tx)
                }
            } finally {
                Catchup.lock.set(false)
            }
        } else {
            // Lock held elsewhere: skip this event and flag the catchup loop to poll again.
            Catchup.repollSignal.set(true)
            Catchup.logger.warn("Transaction event fired while catchup was already running!")
        }
    }
}
