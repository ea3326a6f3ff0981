package io.sc3.kristpay

import io.sc3.kristpay.core.krist.http.TransactionsController
import io.sc3.kristpay.core.krist.http.TransactionsController.MakeTransactionRequest
import io.sc3.kristpay.core.kristHTTP
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EntryPointTest {
    @Test
    fun `a joining player gets a wallet, and a deposit naming them reaches it`() {
        val ivy = TestHost.server.player("ivy")
        assertEquals(0, TestHost.balance("ivy"))
        // The part before the `@` names the player who is credited.
        runBlocking { TransactionsController(kristHTTP).makeTransaction(MakeTransactionRequest("deposit-key", "ivy@server.kst", 25)) }
        // Waits for the credit instead of asserting right away.
        TestHost.await { TestHost.balance("ivy") == 25 }
        assertEquals("Transaction: +25 KST from kdepositor", ivy.received.single().plain())
    }
}
