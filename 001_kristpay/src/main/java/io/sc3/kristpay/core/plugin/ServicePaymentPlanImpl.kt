/*
 * Carries out a service payment: it moves the requested amount from the player's chosen wallet to
 * the recipient wallet, saves a plugin order linked to that transaction, and then offers the
 * payment to each subscription for the plugin and product group in turn. The first subscription
 * that accepts marks the order accepted, and the frontend reports success. If none accepts, a
 * second transaction sends the amount back and the original transaction's system metadata records
 * whether that refund worked. The frontend then reports failure. execute requires
 * response.chosenWallet to be set, or the !! throws.
 */
package io.sc3.kristpay.core.plugin

import io.sc3.kristpay.api.KristPayConsumer
import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.api.model.ServicePayment
import io.sc3.kristpay.api.model.ServicePaymentPlan
import io.sc3.kristpay.api.model.ServicePaymentRequest
import io.sc3.kristpay.api.model.frontend.PaymentRequestResponse
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.payment.Transactions
import io.sc3.kristpay.core.welfare.IS_REVERSED
import io.sc3.kristpay.core.welfare.REVERSAL_OF
import io.sc3.kristpay.model.PluginOrder
import io.sc3.kristpay.model.Transaction
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import mu.KLoggable
import mu.KLogging
import org.jetbrains.exposed.sql.transactions.transaction
import java.util.UUID

class ServicePaymentPlanImpl(
    private val request: ServicePaymentRequest,
    private val response: PaymentRequestResponse,
) : KristPayConsumer(), ServicePaymentPlan, KLoggable by KLogging() {

    override fun execute(recipientWallet: UUID) {
        val frontend = api.frontend
        // The order ID is made before any transfer so the transfer's metadata, the saved order and
        // the later lookups all share it.
        val orderID = UUID.randomUUID()

        val from = KristPayWallet(response.chosenWallet!!)
        val to = KristPayWallet(recipientWallet)
        val (result, tx) = Transactions.initializeTransaction(
            from,
            to,
            request.amount,
            initiator = Initiator.User(request.fromUser),
            metadata = buildJsonObject {
                put("requesterName", request.requesterName)
                put("associatedOrder", orderID.toString())
                put("product", Json.encodeToJsonElement(request.product))
            }
        )

        // When the first transfer fails, no order is saved and no subscription is called.
        if (result != PaymentResult.Success) {
            frontend.notifyServicePaymentFailure(result, request, response)
            return
        }

        transaction(kpdb) {
            PluginOrder.new(orderID) {
                product = request.product
                // The transaction row for tx.id is expected to exist once initializeTransaction
                // succeeds; otherwise !! throws.
                associatedTransaction = Transaction.findById(tx.id)!!
                // The order stays unaccepted unless a subscription accepts, and then only the flag
                // set further down changes it.
                accepted = false
            }
        }

        // With no subscription for this plugin and product group, nobody accepts and the payment is reversed.
        val subscriptions = paymentGroupSubscriptions[request.pluginID to request.product.groupID] ?: emptyList()
        // What the player is told if no subscription accepts: the last subscription error, if any.
        var failure: PaymentResult = PaymentResult.Rejected
        for (subscription in subscriptions) {
            // This is a fresh flag for each subscription. Calls to accept or reject during the
            // callback overwrite it, so the last call wins. It is read only once the callback
            // returns.
            var accepted = false
            try {
                subscription(object : ServicePayment {
                    override val product = request.product
                    override val transaction = tx
                    override fun accept() {
                        accepted = true
                    }
                    override fun reject() {
                        accepted = false
                    }
                })
            } catch (e: Exception) {
                // A throwing subscription counts as not accepting. Its message replaces any
                // earlier failure, and the loop moves on to the next subscription.
                logger.error(e) { "Error while executing payment subscription" }
                val message = e.message ?: "Unknown Error"
                failure = PaymentResult.Error(message)
                continue
            }
            if (accepted) {
                // Returning right after success means at most one subscription accepts, and later
                // subscriptions are never called.
                frontend.notifyServicePaymentSuccess(request, response)
                transaction(kpdb) {
                    val order = PluginOrder.findById(orderID)!!
                    order.accepted = true
                }
                return
            }
        }

        // No subscription accepted the payment, so it is reversed
        val reversal = transaction(kpdb) {
            val order = PluginOrder.findById(orderID)!!
            // The refund swaps the wallets of the first transfer and is credited to the plugin
            // rather than the player. Its result is what the enclosing database transaction
            // returns.
            val (reversal, _) = Transactions.initializeTransaction(
                KristPayWallet(recipientWallet),
                KristPayWallet(response.chosenWallet!!),
                request.amount,
                initiator = Initiator.ServerPlugin(request.pluginID),
                metadata = buildJsonObject {
                    put("requesterName", request.requesterName)
                    put("associatedOrder", orderID.toString())
                    put("product", Json.encodeToJsonElement(request.product))
                    putJsonArray(REVERSAL_OF) {
                        // The refund names the transaction it undoes by its ID.
                        add(order.associatedTransaction.id.value.toString())
                    }
                }
            )
            // This records in the original transaction's system metadata whether it was reversed,
            // alongside the same fields as its user metadata.
            order.associatedTransaction.systemMetadata = buildJsonObject {
                put("requesterName", request.requesterName)
                put("associatedOrder", orderID.toString())
                put("product", Json.encodeToJsonElement(request.product))
                put(IS_REVERSED, reversal == PaymentResult.Success)
            }
            reversal
        }

        val refundFailed = PaymentResult.Error("it was rejected, and the refund failed")
        // After a successful refund the player sees Rejected or the last subscription error. After
        // a failed refund they see the refund-failed message.
        frontend.notifyServicePaymentFailure(if (reversal == PaymentResult.Success) failure else refundFailed, request, response)
    }
}
