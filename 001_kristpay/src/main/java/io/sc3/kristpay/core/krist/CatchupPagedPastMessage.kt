/*
 * Log message supplier for when paging skipped past the last-polled id.
 */
package io.sc3.kristpay.core.krist

internal object CatchupPagedPastMessage : () -> Any? {
    override fun invoke(): Any? {
        return "Catchup paged past transaction id, txn must be missing... taking closest transaction"
    }
}
