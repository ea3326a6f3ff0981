/*
 * Reverses a debit by crediting the transaction's full amount back to the source strategy.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.model.Transaction

internal suspend fun runDebitReversal(source: PaymentStrategy, tx: Transaction): PaymentResult {
    return source.credit(MonetaryAmount(tx.amount), tx)
}
