/*
 * Debits the transaction's full stored amount from the source strategy, forwarding allowDebt and
 * returning its result.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.model.Transaction

internal suspend fun runInit(source: PaymentStrategy, tx: Transaction, allowDebt: Boolean): PaymentResult {
    return source.debit(MonetaryAmount(tx.amount), tx, allowDebt)
}
