/*
 * Log message supplier announcing the start of a catchup run.
 */
package io.sc3.kristpay.core.krist

internal object CatchupStartingMessage : () -> Any? {
    override fun invoke(): Any? {
        return "Starting catchup..."
    }
}
