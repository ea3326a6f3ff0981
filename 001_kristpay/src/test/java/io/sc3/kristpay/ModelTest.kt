/*
 * Checks that actors and initiators round-trip through their string forms and that an unknown kind
 * is refused. It also checks that a snapshot read back from the database equals the one
 * initializeTransaction returned. The only differences allowed are systemMetadata, which is
 * written afterwards, and a timestamp within a millisecond.
 */
package io.sc3.kristpay

import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentActor
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.payment.Transactions
import io.sc3.kristpay.model.Transaction
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.UUID
import kotlin.time.Duration.Companion.milliseconds

class ModelTest {
    @Test
    fun `actors and initiators survive serialize and deserialize`() {
        val uuid = UUID.randomUUID()
        for (actor in listOf(KristPayWallet(uuid), KristAddress("kreceiver1"))) {
            assertEquals(actor, PaymentActor.deserialize(actor.serialize()))
        }
        for (initiator in listOf(Initiator.User(uuid), Initiator.ServerPlugin("shop"))) {
            assertEquals(initiator, Initiator.deserialize(initiator.serialize()))
        }
        // bank is neither kristpay nor krist, so deserialize throws.
        assertThrows<IllegalArgumentException> { PaymentActor.deserialize("bank:1") }
    }

    @Test
    fun `a snapshot reads back from the database as it was stored`() {
        TestHost.fund("alice", 10)
        val metadata = buildJsonObject { put("note", "lunch") }
        val (_, snapshot) = Transactions.initializeTransaction(
            TestHost.wallet("alice"), TestHost.wallet("bob"), MonetaryAmount(4), Initiator.User(UUID.randomUUID()),
            metadata, externalReference = 12, notify = true,
        )
        val systemMetadata = buildJsonObject { put("isReversed", true) }
        // This is written in a later database transaction, so the returned snapshot lacks it and
        // the copy below adds it.
        transaction(kpdb) { Transaction[snapshot.id].systemMetadata = systemMetadata }

        val stored = transaction(kpdb) { Transaction[snapshot.id].toSnapshot() }
        // The timestamp is taken from the stored copy here and compared separately below, where up
        // to 1 ms of difference is allowed.
        assertEquals(snapshot.copy(systemMetadata = systemMetadata, timestamp = stored.timestamp), stored)
        // Metadata is kept as the JSON object's text.
        assertEquals(metadata.toString(), stored.metadata)
        assertTrue((stored.timestamp - snapshot.timestamp).absoluteValue < 1.milliseconds)
    }
}
