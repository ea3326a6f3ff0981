/*
 * Checks service payment plans end to end. A handler subscribed to the shop group of test accepts
 * sword, throws on bomb, and rejects everything else. Each purchase from alice to bob is paid,
 * refused or paid back, and the buyer gets one message for each. A PluginOrder records whether it
 * was accepted. A rejected order's transaction is marked isReversed, and a reversal transaction
 * points back to it through its metadata.
 */
package io.sc3.kristpay

import io.sc3.kristpay.api.KristPayConsumer
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.ServicePaymentRequest
import io.sc3.kristpay.api.model.ServiceProduct
import io.sc3.kristpay.api.model.frontend.PaymentRequestResponse
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.plugin.ServicePaymentPlanImpl
import io.sc3.kristpay.fabric.extensions.getString
import io.sc3.kristpay.model.PluginOrder
import io.sc3.kristpay.model.Transaction
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ServicePaymentTest {
    @Test
    fun `a plan pays for an accepted order, pays back a rejected, failed or unsubscribed one, and fails when short`() {
        val buyer = TestHost.server.player("alice")
        KristPayConsumer.instance.subscribeToPaymentGroup("test", "shop") {
            if (it.product.uniqueID == "bomb") error("Out of stock")
            // Emptying bob's wallet while gift is being handled leaves nothing to pay back from.
            if (it.product.uniqueID == "gift") TestHost.fund("bob", 0)
            if (it.product.uniqueID == "sword") it.accept() else it.reject()
        }
        val seller = TestHost.wallet("bob").id
        TestHost.fund("alice", 20)
        // Each purchase asks alice, through a new plan, to pay bob.
        fun buy(product: String, price: Int, group: String = "shop") = ServicePaymentPlanImpl(
            ServicePaymentRequest("Shop", "test", ServiceProduct(group, product, product), MonetaryAmount(price), buyer.method_5667()),
            PaymentRequestResponse(true, buyer.method_5667()),
        ).execute(seller)

        buy("sword", 15)
        buy("shield", 5)
        buy("sword", 100)
        buy("bomb", 2)
        buy("rake", 1, group = "garden")
        // Traced: sword takes 15 of alice's 20, leaving 5. Shield, bomb and rake are paid and then
        // refunded. The 100 sword exceeds the 5 left.
        assertEquals(5 to 15, TestHost.balance("alice") to TestHost.balance("bob"))
        buy("gift", 3)

        // Gift takes 3 of alice's 5. The handler then sets bob to 0, so the refund fails and alice
        // stays at 2.
        assertEquals(2 to 0, TestHost.balance("alice") to TestHost.balance("bob"))
        assertEquals(
            listOf(
                "You paid 15 KST to Shop for sword.",
                "Your payment of 5 KST to Shop for shield failed: it was rejected",
                "Your payment of 100 KST to Shop for sword failed: Insufficient funds",
                "Your payment of 2 KST to Shop for bomb failed: Out of stock",
                "Your payment of 1 KST to Shop for rake failed: it was rejected",
                "Your payment of 3 KST to Shop for gift failed: it was rejected, and the refund failed",
            ),
            buyer.received.map { it.plain() },
        )
        transaction(kpdb) {
            val orders = PluginOrder.all().associateBy { it.product.uniqueID }
            assertEquals(
                mapOf("sword" to true, "shield" to false, "bomb" to false, "rake" to false, "gift" to false),
                orders.mapValues { it.value.accepted },
            )
            val rejected = orders.getValue("shield").associatedTransaction
            assertEquals("true", rejected.systemMetadata?.getString("isReversed"))
            // The gift's refund failed, so that transaction is not marked reversed.
            assertEquals("false", orders.getValue("gift").associatedTransaction.systemMetadata?.getString("isReversed"))
            val shieldOrder = orders.getValue("shield").id.value.toString()
            // The reversal is found by its metadata, which names the shield order's id.
            val reversal = Transaction.all().single { it.metadata?.contains("reversalOf") == true && shieldOrder in it.metadata!! }
            val reversalOf = Json.decodeFromString<JsonObject>(reversal.metadata!!)["reversalOf"]!!.jsonArray
            assertEquals(rejected.id.value.toString(), reversalOf.single().jsonPrimitive.content)
        }
    }
}
