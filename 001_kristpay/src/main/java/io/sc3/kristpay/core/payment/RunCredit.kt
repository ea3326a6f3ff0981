/*
 * Credits the transaction's full stored amount to the sink, passing its result straight back.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.model.Transaction

internal suspend fun runCredit(sink: PaymentStrategy, tx: Transaction): PaymentResult {
    return sink.credit(MonetaryAmount(tx.amount), tx)
}
