/*
 * Transactions builds one strategy for each side of a transaction through strategyFor, and the
 * state machine passes the stored Transaction row with every call.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.model.Transaction

/**
 * Takes money from, or gives money to, one payment actor.
 */
interface PaymentStrategy {
    suspend fun debit(amount: MonetaryAmount, tx: Transaction, allowDebt: Boolean): PaymentResult

    suspend fun credit(amount: MonetaryAmount, tx: Transaction): PaymentResult
}
