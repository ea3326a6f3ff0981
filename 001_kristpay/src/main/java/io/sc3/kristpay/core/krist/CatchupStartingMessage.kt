package io.sc3.kristpay.core.krist

/**
 * Constant log message supplier; it captures no state.
 */
private object CatchupStartingMessage : () -> Any? {
    override fun invoke(): Any? {
        return "Starting catchup..."
    }
}
