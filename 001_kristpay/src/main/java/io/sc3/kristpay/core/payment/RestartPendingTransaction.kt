/*
 * Resumes an interrupted payment: it reloads the stored transaction by the snapshot's id and
 * re-runs the state machine from the state it last reached.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.model.InflightTransaction
import io.sc3.kristpay.model.Transaction
import org.jetbrains.exposed.sql.transactions.transaction

internal suspend fun restartPendingTransaction(txSnapshot: TransactionSnapshot) {
    val paymentResult = transaction(kpdb) {
        val tx = Transaction.findById(txSnapshot.id)

        if (tx == null) {
            // Clean up errant inflight.
            InflightTransaction.findById(txSnapshot.id)?.delete()

            // Nothing is left to resume, so this counts as success.
            return@transaction PaymentResult.Success
        }

        Transactions.runStateMachine(tx, Transactions.ProceedToState(tx.state))
    }

    // Runs only once the database block has returned.
    if (paymentResult is PaymentResult.Pending) {
        Transactions.watchPendingStateMachine(txSnapshot, paymentResult)
    }
}
