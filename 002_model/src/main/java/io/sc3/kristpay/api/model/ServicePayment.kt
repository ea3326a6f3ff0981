package io.sc3.kristpay.api.model

/**
 * Represents a payment from a user, along with metadata.
 */
interface ServicePayment {
    /**
     * Each payment carries the product it pays for and its transaction snapshot.
     */
    val product: ServiceProduct
    val transaction: TransactionSnapshot

    fun accept()
    fun reject()
}
