package io.sc3.kristpay.core.krist

/**
 * Constant log message supplier; it captures no state.
 */
private object CatchupNoTransactionsMessage : () -> Any? {
    override fun invoke(): Any? {
        return "Catchup found no transactions to process."
    }
}
