/*
 * Checks that catch-up credits a wallet once for each deposit, even when the deposits run past one
 * page of the node's listing. It also checks that replaying a deposit through the event handler
 * changes nothing.
 */
package io.sc3.kristpay

import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.krist.Catchup
import io.sc3.kristpay.core.krist.CatchupEventHandler
import io.sc3.kristpay.core.krist.http.LookupController
import io.sc3.kristpay.core.kristHTTP
import io.sc3.kristpay.model.Transaction
import kotlinx.coroutines.runBlocking
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CatchupTest {
    @Test
    fun `catch-up credits each deposit once, more than a page back`() = runBlocking {
        TestHost.wallet("alice")
        TestHost.node.pay("deposit-key", "kmasterpay", 1, null)
        // Held as the catch-up timer holds it: websocket events only ask for another poll.
        Catchup.lock.set(true)
        Catchup.catchupTransactions()

        repeat(30) { TestHost.node.pay("deposit-key", "Alice@server.kst", 2, "thanks") }
        TestHost.node.pay("deposit-key", "nobody@server.kst", 5, null)
        TestHost.node.pay("master-key", "kreceiver1", 5, null)
        Catchup.catchupTransactions()
        // 30 deposits of 2 KST give 60; the payments to nobody and from the master key add
        // nothing.
        assertEquals(60, TestHost.balance("alice"))
        Catchup.catchupTransactions()
        Catchup.lock.set(false)

        val latest = LookupController(kristHTTP).transactions("kmasterpay").transactions
        CatchupEventHandler(latest.first { it.sent_metaname == "Alice" })
        assertEquals(60, TestHost.balance("alice"))
        // Only the 30 deposits to Alice are stored, so neither the repeated pass nor the replayed
        // event made a second row.
        assertEquals(30, transaction(kpdb) { Transaction.all().count() })
    }
}
