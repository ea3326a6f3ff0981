/*
 * Checks the transactions command and its line format. Players list their own or another player's
 * transactions newest first, an unknown name gets a message, and clicking a line opens that
 * transaction. A line shows the amount signed from the target wallet's side, adds the registered
 * symbol and descriptor handlers, and takes its colours from the configured style. An unknown
 * style key fails to decode.
 */
package io.sc3.kristpay

import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.frontend.TransactionSymbol
import io.sc3.kristpay.core.payment.Transactions
import io.sc3.kristpay.fabric.command.ListTransactionsCommand
import io.sc3.kristpay.fabric.command.transactionDescriptorHandlers
import io.sc3.kristpay.fabric.command.transactionSymbolHandlers
import io.sc3.kristpay.fabric.config.KristPayConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import net.minecraft.class_124
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ListTransactionsCommandTest {
    /**
     * Pays as the payer's user and keeps only the snapshot, dropping the PaymentResult.
     */
    private fun pay(from: String, to: String, amount: Int) = Transactions.initializeTransaction(
        TestHost.wallet(from), TestHost.wallet(to), MonetaryAmount(amount), Initiator.User(TestHost.wallet(from).id),
    ).second

    @Test
    fun `players list transactions newest first, their own or another's, and open one`() {
        val (alice, bob) = TestHost.server.player("alice") to TestHost.server.player("bob")
        TestHost.fund("alice", 10)
        pay("alice", "bob", 4)
        // Alice holds 6 after paying 4, so this 40 fails but is still listed.
        val failed = pay("alice", "bob", 40)

        TestHost.server.run(alice, "transactions")
        TestHost.await { alice.received.size == 2 }
        assertEquals(listOf("-40 KST to bob", "-4 KST to bob"), alice.received.map { it.plain() })
        val struck = alice.received[0].method_44746().filter { it.content.isNotEmpty() }
        assertTrue(struck.all { class_124.field_1055 in it.style.modifiers })
        assertTrue(alice.received[0].render().contains("[hover: Transaction failed!]"))

        TestHost.server.run(bob, "transactions alice")
        TestHost.await { bob.received.size == 2 }
        TestHost.server.run(bob, "transactions nobody")
        TestHost.await { bob.received.size == 3 }
        // To bob, alice's payments read as sent to you, and an unknown name gets one reply.
        assertEquals(listOf("-40 KST to you", "-4 KST to you", "No player named nobody is known."), bob.received.map { it.plain() })

        // Running the click action of the first line, the failed one, asks for its details.
        TestHost.server.run(alice, alice.received[0].style.click!!)
        TestHost.await { alice.received.size == 3 }
        assertTrue(alice.received[2].plain().startsWith("Transaction ${failed.id}\n-40 KST to bob\nState: FAILED\nFrom: you\nTo: bob"))
    }

    @Test
    fun `a line shows the amount in or out of the target, handlers' symbols and descriptors, in the set style`() {
        val snapshot = Transactions.initializeTransaction(
            KristAddress("kdepositor"), TestHost.wallet("carol"), MonetaryAmount(3), Initiator.ServerPlugin("test"),
        ).second
        // The handlers are added to shared lists and never removed, so they affect every line
        // formatted later in this JVM.
        transactionSymbolHandlers += { _, _ ->
            object : TransactionSymbol {
                override val symbol = "$"
                override val description = "Deposit"
                override val attentionColor = "red"
                override val cooperativeColor = "green"
            }
        }
        // The descriptor says me here, because carol is this snapshot's receiver.
        transactionDescriptorHandlers += { wallet, tx -> listOf("for ${if (tx.to == wallet) "me" else "them"}") }

        val line = ListTransactionsCommand.formatTransactionLine(snapshot, TestHost.wallet("carol"), null)
        // The symbol comes first, +3 is signed from carol's side as receiver, and the descriptor
        // follows in brackets.
        assertEquals("$ +3 KST from kdepositor (for me)", line.plain())
        assertEquals(class_124.field_1060, line.method_44746().first { it.content == "$ " }.style.color)

        val style = Json.decodeFromString(KristPayConfig.serializer(), """{"style": {"primary": ["red", "bold"]}}""").style
        assertEquals(listOf(class_124.field_1061, class_124.field_1067) to listOf(class_124.field_1077), style.primary to style.secondary)
        // An unknown key under style fails to decode.
        assertThrows<SerializationException> { Json.decodeFromString(KristPayConfig.serializer(), """{"style": {"accent": ["pink"]}}""") }
    }
}
