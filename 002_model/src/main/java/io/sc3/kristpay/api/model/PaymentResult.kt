/*
 * Distinguishes the four outcomes a payment step reports: done, still running, refused, or failed
 * with a message.
 */
package io.sc3.kristpay.api.model

/**
 * The outcome of a payment, or of one of its steps.
 */
sealed class PaymentResult {
    data object Success : PaymentResult()

    /**
     * Not known yet: the step goes on in the background.
     */
    data object Pending : PaymentResult()

    /**
     * Refused by whoever had to accept it.
     */
    data object Rejected : PaymentResult()

    data class Error(val message: String) : PaymentResult()
}
