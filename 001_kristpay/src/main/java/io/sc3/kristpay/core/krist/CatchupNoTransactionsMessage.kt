/*
 * Log message supplier for a catchup run that found nothing.
 */
package io.sc3.kristpay.core.krist

internal object CatchupNoTransactionsMessage : () -> Any? {
    override fun invoke(): Any? {
        return "Catchup found no transactions to process."
    }
}
