/*
 * Drives each payment as a stored state machine. initializeTransaction writes a Transaction and an
 * InflightTransaction row, then runs runStateMachine in the same database transaction. Each step
 * acts on the strategy of the source or the sink. A Pending step pauses the machine, and
 * watchPendingStateMachine resumes it once the awaited future settles. finish removes the inflight
 * row and creates notifications, which deliver hands to the frontend.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.KristPayConsumer
import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.NotificationSnapshot
import io.sc3.kristpay.api.model.PaymentActor
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.api.model.TransactionState
import io.sc3.kristpay.api.model.TransactionState.COMPLETE
import io.sc3.kristpay.api.model.TransactionState.FAILED
import io.sc3.kristpay.api.model.TransactionState.INIT
import io.sc3.kristpay.api.model.TransactionState.PENDING_CREDIT
import io.sc3.kristpay.api.model.TransactionState.PENDING_DEBIT_REVERSAL
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.payment.strategy.InflightKristTransactionFutures
import io.sc3.kristpay.core.payment.strategy.KristPaymentScope
import io.sc3.kristpay.core.payment.strategy.KristPaymentStrategy
import io.sc3.kristpay.core.payment.strategy.WalletPaymentStrategy
import io.sc3.kristpay.model.InflightTransaction
import io.sc3.kristpay.model.Notification
import io.sc3.kristpay.model.Notifications
import io.sc3.kristpay.model.Transaction
import io.sc3.kristpay.model.User
import io.sc3.kristpay.model.atomicIncrement
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import mu.KLogging
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID
import io.sc3.kristpay.model.Transactions as TransactionsTable

/**
 * Moves all money: each transaction debits its source, credits its sink, and gives the debit back
 * when the credit fails.
 */
object Transactions : KLogging() {
    /**
     * The input for runStateMachine: either a state to set and run from, or the outcome of a step
     * that paused.
     */
    sealed interface StateMachineInput

    /**
     * Runs the machine on from [state].
     */
    data class ProceedToState(val state: TransactionState) : StateMachineInput

    /**
     * The step that was pending has ended with [result].
     */
    data class PendingResolved(val result: PaymentResult) : StateMachineInput

    /**
     * Stores a transaction of [amount] from [from] to [to] and runs it; a pending result is watched
     * in the background.
     */
    fun initializeTransaction(
        from: PaymentActor,
        to: PaymentActor,
        amount: MonetaryAmount,
        initiator: Initiator,
        metadata: JsonObject? = null,
        externalReference: Int? = null,
        notify: Boolean = false,
        allowDebt: Boolean = false,
    ): Pair<PaymentResult, TransactionSnapshot> {
        // The rows and every step up to the first pause or final state are committed together; if
        // anything throws, all of them are rolled back.
        val (result, snapshot) = transaction(kpdb) {
            val tx = Transaction.new {
                this.state = INIT
                this.from = from
                this.to = to
                this.amount = amount.amount
                this.initiator = initiator
                this.metadata = metadata?.toString()
                this.externalReference = externalReference
                this.notify = notify
            }
            // Shares the transaction's id, so finish can find it and delete it.
            InflightTransaction.new(tx.id.value) { transaction = tx }
            runStateMachine(tx, ProceedToState(INIT), allowDebt) to tx.toSnapshot()
        }
        // The watch starts only after the block has committed, so the resumed machine reads the
        // stored rows.
        if (result is PaymentResult.Pending) watchPendingStateMachine(snapshot, result)
        return result to snapshot
    }

    /**
     * Runs [tx] until it is final or waits on a pending step, and returns how it stands; call it
     * inside a database transaction.
     */
    fun runStateMachine(tx: Transaction, input: StateMachineInput, allowDebt: Boolean = false): PaymentResult = runBlocking {
        // runBlocking lets the suspending strategy calls run inside a non-suspending database
        // transaction, and it blocks the calling thread until the loop stops.
        val source = strategyFor(tx.from)
        val sink = strategyFor(tx.to)
        // A resolved pending result replaces the current state's step once, so that step is not
        // run again.
        var resolved = (input as? PendingResolved)?.result
        if (input is ProceedToState) tx.state = input.state
        var failure: PaymentResult? = null

        while (tx.state != COMPLETE && tx.state != FAILED) {
            val step = resolved ?: when (tx.state) {
                INIT -> runInit(source, tx, allowDebt)
                PENDING_CREDIT -> {
                    // The attempt counter is raised in the database before each credit; attempt 1
                    // uses runCredit, and every later attempt uses retryCredit.
                    tx.atomicIncrement(TransactionsTable, TransactionsTable.attempt)
                    if (tx.attempt == 1) runCredit(sink, tx) else retryCredit(sink, tx)
                }
                else -> runDebitReversal(source, tx)
            }
            resolved = null
            // Returns with the state unchanged, so finish does not run and the inflight row stays.
            if (step == PaymentResult.Pending) return@runBlocking step
            // Keeps only the first non-success result, so a failed credit is still the reported
            // result after the reversal.
            if (step != PaymentResult.Success) failure = failure ?: step

            // Example: the debit succeeds, so INIT becomes PENDING_CREDIT. The credit returns
            // Error("x"), so the state becomes PENDING_DEBIT_REVERSAL. The reversal, whatever its
            // result, leads to FAILED, and the call returns Error("x").
            tx.state = when (tx.state) {
                INIT -> if (step == PaymentResult.Success) PENDING_CREDIT else FAILED
                PENDING_CREDIT -> if (step == PaymentResult.Success) COMPLETE else PENDING_DEBIT_REVERSAL
                else -> FAILED
            }
        }

        finish(tx)
        // The fallback error applies only when the machine ends FAILED without any failing step,
        // for example when it is called with ProceedToState(FAILED).
        if (tx.state == COMPLETE) PaymentResult.Success else failure ?: PaymentResult.Error("Transaction failed")
    }

    /**
     * Waits in the background for the pending step of [snapshot]'s transaction, then runs the
     * machine on.
     */
    fun watchPendingStateMachine(snapshot: TransactionSnapshot, pending: PaymentResult.Pending) {
        // Expects the pending step to have registered a future under this transaction id.
        val future = InflightKristTransactionFutures.getValue(snapshot.id)
        KristPaymentScope.launch {
            // Any exception from the await becomes an Error carrying its message, or its text when
            // it has no message.
            val result = try {
                val kristId = future.await()
                logger.info { "Krist transaction $kristId paid for ${snapshot.id}" }
                PaymentResult.Success
            } catch (e: Exception) {
                PaymentResult.Error(e.message ?: e.toString())
            }
            InflightKristTransactionFutures.remove(snapshot.id)
            // Runs in a fresh database transaction; if the machine pauses again, another watch is
            // launched.
            val next = transaction(kpdb) { runStateMachine(Transaction[snapshot.id], PendingResolved(result)) }
            if (next is PaymentResult.Pending) watchPendingStateMachine(snapshot, next)
        }
    }

    /**
     * Carries on each transaction that was in flight when the mod stopped.
     */
    suspend fun restartPendingTransactions() {
        // The lookup finishes in its own database transaction, and each restart runs after it.
        transaction(kpdb, restartPendingTransactionsTxs).forEach { restartPendingTransaction(it) }
    }

    /**
     * Shows [user] the notifications that wait for them; each one shown is removed.
     */
    fun deliverNotifications(user: UUID) = transaction(kpdb) {
        Notification.find { Notifications.user eq user }.forEach(::deliver)
    }

    /**
     * Wallets change a balance row, while addresses go through KristPaymentStrategy.
     */
    private fun strategyFor(actor: PaymentActor): PaymentStrategy = when (actor) {
        is KristPayWallet -> WalletPaymentStrategy(actor)
        is KristAddress -> KristPaymentStrategy(actor)
    }

    /**
     * Drops the inflight row of [tx], now final, and notifies the players involved when it asks so.
     */
    private fun finish(tx: Transaction) {
        InflightTransaction.findById(tx.id.value)?.delete()
        if (!tx.notify) return
        val snapshot = tx.toSnapshot()
        (tx.from as? KristPayWallet)?.let { User.findById(it.id) }?.let { deliver(Notification.new(postStateMachineSenderNotification(it, snapshot))) }
        (tx.to as? KristPayWallet)?.let { User.findById(it.id) }?.let { deliver(Notification.new(postStateMachineRecipientNotification(it, snapshot))) }
    }

    private fun deliver(notification: Notification) {
        val snapshot = NotificationSnapshot(notification.user.id.value, notification.referenceTransaction.toSnapshot())
        // Deleted only when the frontend reports that it was shown; otherwise it stays stored for
        // deliverNotifications.
        if (KristPayConsumer.instance.frontend.notify(snapshot)) notification.delete()
    }
}
