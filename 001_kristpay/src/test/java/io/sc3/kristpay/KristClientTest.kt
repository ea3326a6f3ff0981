/*
 * Runs the HTTP controllers against the node. It makes and fetches transactions, lists an
 * address's transactions, and starts a websocket session with and without a key. It also checks
 * that a refused payment surfaces as KristHTTPException carrying the node's error code.
 */
package io.sc3.kristpay

import io.sc3.kristpay.core.krist.http.KristError
import io.sc3.kristpay.core.krist.http.KristHTTPException
import io.sc3.kristpay.core.krist.http.LookupController
import io.sc3.kristpay.core.krist.http.TransactionsController
import io.sc3.kristpay.core.krist.http.TransactionsController.MakeTransactionRequest
import io.sc3.kristpay.core.krist.http.WebsocketController
import io.sc3.kristpay.core.kristHTTP
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class KristClientTest {
    /**
     * Touching TestHost starts the node and the host once, before any test uses kristHTTP.
     */
    init {
        TestHost
    }

    @Test
    fun `each controller call works against the node`() = runBlocking {
        val transactions = TransactionsController(kristHTTP)
        val first = transactions.makeTransaction(MakeTransactionRequest("deposit-key", "kreceiver1", 7, "a=b")).transaction
        val second = transactions.makeTransaction(MakeTransactionRequest("deposit-key", "kreceiver1@server.kst", 3)).transaction
        assertEquals("kreceiver1" to "kmasterpay", second.sent_metaname to second.to)
        assertEquals(first, transactions.getTransaction(first.id))

        val lookup = LookupController(kristHTTP).transactions("kdepositor", limit = 2)
        // The listing is newest first, and a limit of 2 keeps only these two.
        assertEquals(listOf(second, first), lookup.transactions)
        assertTrue(lookup.total >= 2)

        val websocket = WebsocketController(kristHTTP)
        assertTrue(websocket.start().url.startsWith("ws://"))
        assertTrue(websocket.start("master-key").url.startsWith("ws://"))
    }

    @Test
    fun `a refusal from the node ends in its error code`() {
        val e = assertThrows<KristHTTPException> {
            // A million KST is more than this key holds, so the node refuses the payment.
            runBlocking { TransactionsController(kristHTTP).makeTransaction(MakeTransactionRequest("receiver-key", "kdepositor", 1_000_000)) }
        }
        assertEquals(KristError.INSUFFICIENT_FUNDS, e.error.code)
    }
}
