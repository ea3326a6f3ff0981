/*
 * Declares what another mod uses. KristPayAPI gives access to the frontend and registers a handler
 * for each plugin and group. KristPayFrontend reports the results of service payments and shows
 * transaction notifications to players.
 */
package io.sc3.kristpay.api

import io.sc3.kristpay.api.model.NotificationSnapshot
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.api.model.ServicePayment
import io.sc3.kristpay.api.model.ServicePaymentRequest
import io.sc3.kristpay.api.model.frontend.PaymentRequestResponse

/**
 * What the running mod offers other mods.
 */
interface KristPayAPI {
    val frontend: KristPayFrontend

    /**
     * Subscribes [handler] to the service payments of the group [groupID] of [pluginID]; the
     * handler accepts or rejects each payment.
     */
    fun subscribeToPaymentGroup(pluginID: String, groupID: String, handler: (ServicePayment) -> Unit)
}

/**
 * Tells players what became of their payments.
 */
interface KristPayFrontend {
    fun notifyServicePaymentSuccess(request: ServicePaymentRequest, response: PaymentRequestResponse)

    /**
     * [result] is the PaymentResult that ended the payment.
     */
    fun notifyServicePaymentFailure(result: PaymentResult, request: ServicePaymentRequest, response: PaymentRequestResponse)

    /**
     * Shows [notification] to its user; false when they are not online to see it.
     */
    fun notify(notification: NotificationSnapshot): Boolean
}
