/*
 * Retries a credit by asking the sink to credit the transaction's full stored amount.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.model.Transaction

internal suspend fun retryCredit(sink: PaymentStrategy, tx: Transaction): PaymentResult {
    return sink.credit(MonetaryAmount(tx.amount), tx)
}
