/*
 * Checks the payment paths of Transactions. A wallet-to-wallet payment completes, or fails when
 * funds are short. A payout to a Krist address stays pending and then completes from the master
 * address, or fails and restores the balance. A transaction stored mid-flight finishes on restart.
 * A final state notifies players at once, or when they next join.
 */
package io.sc3.kristpay

import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentActor
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.api.model.TransactionState
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.payment.Transactions
import io.sc3.kristpay.model.InflightTransaction
import io.sc3.kristpay.model.Notification
import io.sc3.kristpay.model.Transaction
import io.sc3.kristpay.model.User
import kotlinx.coroutines.runBlocking
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import java.util.UUID

class TransactionsTest {
    private val plugin = Initiator.ServerPlugin("test")

    private fun pay(from: PaymentActor, to: PaymentActor, amount: Int, notify: Boolean = false) =
        Transactions.initializeTransaction(from, to, MonetaryAmount(amount), plugin, notify = notify)

    private fun state(id: UUID) = transaction(kpdb) { Transaction[id].state }

    @Test
    fun `a wallet pays a wallet, and fails when short`() {
        TestHost.fund("alice", 50)
        val (paid, done) = pay(TestHost.wallet("alice"), TestHost.wallet("bob"), 30)
        assertEquals(PaymentResult.Success to TransactionState.COMPLETE, paid to done.state)

        val (short, failed) = pay(TestHost.wallet("alice"), TestHost.wallet("bob"), 30)
        assertEquals(PaymentResult.Error("Insufficient funds") to TransactionState.FAILED, short to failed.state)
        // 50 less the first 30 leaves 20, and the failed second payment moves nothing.
        assertEquals(20 to 30, TestHost.balance("alice") to TestHost.balance("bob"))
    }

    @Test
    fun `a payout leaves the master wallet, and a refused one gives the balance back`() {
        TestHost.fund("carol", 40)
        val (result, payout) = pay(TestHost.wallet("carol"), KristAddress("kreceiver1"), 15)
        // A payout does not finish at once, so its state is polled.
        assertEquals(PaymentResult.Pending, result)
        TestHost.await { state(payout.id) == TransactionState.COMPLETE }
        assertEquals(25, TestHost.balance("carol"))
        val sent = TestHost.node.transactions.last()
        // The node shows the payout sent from kmasterpay, not from carol.
        assertEquals(listOf("kmasterpay", "kreceiver1", "15"), listOf(sent.from, sent.to, "${sent.value}"))

        // Carol has 25 left, and the node refuses this address.
        val (_, refused) = pay(TestHost.wallet("carol"), KristAddress("knowhere00"), 25)
        TestHost.await { state(refused.id) == TransactionState.FAILED }
        // The debit is given back, so carol is at 25 again, and no in-flight row remains.
        assertEquals(25, TestHost.balance("carol"))
        assertNull(transaction(kpdb) { InflightTransaction.findById(refused.id) })
    }

    @Test
    fun `a transaction left in flight is finished at the next start`() = runBlocking {
        val (dave, erin) = TestHost.wallet("dave") to TestHost.wallet("erin")
        // Builds by hand a PENDING_CREDIT transaction together with its in-flight row, the state
        // the restart path picks up.
        val id = transaction(kpdb) {
            val tx = Transaction.new {
                state = TransactionState.PENDING_CREDIT
                from = dave
                to = erin
                amount = 9
                initiator = plugin
            }
            InflightTransaction.new(tx.id.value) { transaction = tx }
            tx.id.value
        }
        Transactions.restartPendingTransactions()
        assertEquals(TransactionState.COMPLETE, state(id))
        // The restart performs the pending credit, so erin receives 9.
        assertEquals(9, TestHost.balance("erin"))
        assertNull(transaction(kpdb) { InflightTransaction.findById(id) })
    }

    @Test
    fun `a final state notifies each player wallet, at once or when they join`() {
        val frank = TestHost.server.player("frank")
        // Gina has played before, with the UUID the host gives her, but is not online.
        val gina = UUID.nameUUIDFromBytes("OfflinePlayer:gina".toByteArray())
        transaction(kpdb) { User.new(gina) { name = "gina" } }
        TestHost.fund("frank", 5)
        pay(TestHost.wallet("frank"), KristPayWallet(gina), 5, notify = true)

        // Only the offline gina gets a stored notification; frank is online and is told at once.
        assertEquals(listOf(gina), transaction(kpdb) { Notification.all().map { it.user.id.value } })
        assertEquals("Transaction: -5 KST to gina", frank.received.single().plain())
        val joined = TestHost.server.player("gina")
        assertEquals("Transaction: +5 KST from frank", joined.received.single().plain())
        // Her joining delivers the stored notification and deletes it.
        assertEquals(0, transaction(kpdb) { Notification.all().count() })
    }
}
