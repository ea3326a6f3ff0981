/*
 * Reports whether a payment request was confirmed and which wallet, if any.
 */
package io.sc3.kristpay.api.model.frontend

import java.util.UUID

data class PaymentRequestResponse(
    val confirmed: Boolean,
    val chosenWallet: UUID?
)
