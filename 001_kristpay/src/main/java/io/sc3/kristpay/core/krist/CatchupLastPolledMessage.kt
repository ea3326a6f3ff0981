/*
 * Supplies a log message with the last-polled id, possibly null.
 */
package io.sc3.kristpay.core.krist

internal class CatchupLastPolledMessage(val lastPolled: Int?) : () -> Any? {
    override fun invoke(): Any? {
        return "Catchup last polled transaction ID: $lastPolled"
    }
}
