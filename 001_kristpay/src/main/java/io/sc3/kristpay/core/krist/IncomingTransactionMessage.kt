/*
 * Log message supplier describing an incoming transaction via its toString.
 */
package io.sc3.kristpay.core.krist

import io.sc3.kristpay.core.krist.http.APITransaction

internal class IncomingTransactionMessage(private val tx: APITransaction) : () -> Any? {
    override fun invoke(): Any {
        return "Processing incoming tx: $tx"
    }
}
