package io.sc3.kristpay.core.payment.strategy

import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.core.config
import io.sc3.kristpay.core.krist.http.TransactionsController
import io.sc3.kristpay.core.kristHTTP
import io.sc3.kristpay.core.payment.PaymentStrategy
import io.sc3.kristpay.model.Transaction
import io.sc3.kristpay.util.supervised
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

val InflightKristTransactionFutures = ConcurrentHashMap<UUID, CompletableFuture<Int>>()

/**
 * Dispatchers.IO lets blocking payment work run without tying up the default thread pool.
 */
val KristPaymentScope = CoroutineScope(supervised(Dispatchers.IO))

/**
 * An address on the Krist node. Krist that reaches the mod is already at the master address, so a
 * debit succeeds; a credit is paid from the master wallet in the background, tracked in
 * [InflightKristTransactionFutures] under the transaction's id.
 */
class KristPaymentStrategy(private val address: KristAddress) : PaymentStrategy {
    override suspend fun debit(amount: MonetaryAmount, tx: Transaction, allowDebt: Boolean) = PaymentResult.Success

    override suspend fun credit(amount: MonetaryAmount, tx: Transaction): PaymentResult {
        val future = CompletableFuture<Int>()
        InflightKristTransactionFutures[tx.id.value] = future
        KristPaymentScope.launch {
            try {
                val request = TransactionsController.MakeTransactionRequest(config.privateKey, address.address, amount.amount)
                future.complete(TransactionsController(kristHTTP).makeTransaction(request).transaction.id)
            } catch (e: Exception) {
                future.completeExceptionally(e)
            }
        }
        return PaymentResult.Pending
    }
}
