package io.sc3.kristpay.api.model

import java.util.UUID

/**
 * Represents a plan for processing a payment.
 */
interface ServicePaymentPlan {
    /**
     * Execute this payment plan.
     */
    fun execute(recipientWallet: UUID)
}
