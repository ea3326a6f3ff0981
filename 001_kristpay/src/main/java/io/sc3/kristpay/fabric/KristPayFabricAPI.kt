/*
 * Serves as both the public API and the frontend, so frontend returns this object. Payment
 * outcomes and stored notifications become chat messages through tell. tell needs server, which
 * KristMod sets in its SERVER_STARTED handler. The Boolean that tell returns is what lets
 * Transactions keep a notification that could not be shown.
 */
package io.sc3.kristpay.fabric

import io.sc3.kristpay.api.KristPayAPI
import io.sc3.kristpay.api.KristPayFrontend
import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.NotificationSnapshot
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.api.model.ServicePayment
import io.sc3.kristpay.api.model.ServicePaymentRequest
import io.sc3.kristpay.api.model.frontend.PaymentRequestResponse
import io.sc3.kristpay.core.config
import io.sc3.kristpay.core.plugin.paymentGroupSubscriptions
import io.sc3.kristpay.fabric.command.ListTransactionsCommand
import io.sc3.kristpay.fabric.extensions.of
import io.sc3.text.plus
import net.minecraft.class_5250
import net.minecraft.server.MinecraftServer
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The mod's API as other mods see it; its frontend tells players in chat.
 */
object KristPayFabricAPI : KristPayAPI, KristPayFrontend {
    /**
     * The running server, set once it has started.
     */
    lateinit var server: MinecraftServer

    override val frontend: KristPayFrontend
        get() = this

    override fun subscribeToPaymentGroup(pluginID: String, groupID: String, handler: (ServicePayment) -> Unit) {
        // Concurrent subscribers to the same pair end up on one list, because getOrPut on the
        // ConcurrentHashMap keeps whichever list went in first. The copy-on-write list lets
        // handlers be added while others iterate it.
        paymentGroupSubscriptions.getOrPut(pluginID to groupID) { CopyOnWriteArrayList() }.add(handler)
    }

    override fun notifyServicePaymentSuccess(request: ServicePaymentRequest, response: PaymentRequestResponse) {
        tell(request.fromUser, of("You paid ${describe(request)}.", config.style.success))
    }

    override fun notifyServicePaymentFailure(result: PaymentResult, request: ServicePaymentRequest, response: PaymentRequestResponse) {
        // Rejected gets fixed wording, an Error shows its own message, and any other result shows
        // its toString text.
        val reason = when (result) {
            PaymentResult.Rejected -> "it was rejected"
            is PaymentResult.Error -> result.message
            else -> result.toString()
        }
        tell(request.fromUser, of("Your payment of ${describe(request)} failed: $reason", config.style.error))
    }

    override fun notify(notification: NotificationSnapshot): Boolean {
        val wallet = KristPayWallet(notification.user)
        val line = ListTransactionsCommand.formatTransactionLine(notification.referenceTransaction, wallet, wallet)
        return tell(notification.user, of("") + of("Transaction: ", config.style.noteHeader) + line)
    }

    /**
     * Reads as "<amount> KST to <requester> for <product>", with the amount rendered by
     * formatValue.
     */
    private fun describe(request: ServicePaymentRequest) =
        "${request.amount.formatValue()} KST to ${request.requesterName} for ${request.product.friendlyName}"

    private fun tell(user: UUID, text: class_5250): Boolean {
        // Returns false when method_14602 yields null for the UUID; reading server before it is
        // assigned throws.
        val player = server.method_3760().method_14602(user) ?: return false
        player.method_43496(text)
        return true
    }
}
