/*
 * Changes a balance with one conditional UPDATE, so the funds check and the change happen in the
 * same statement. Debit and credit succeed only when exactly one Users row changed.
 */
package io.sc3.kristpay.core.payment.strategy

import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.PaymentResult
import io.sc3.kristpay.core.payment.PaymentStrategy
import io.sc3.kristpay.model.Transaction
import io.sc3.kristpay.model.Users
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.SqlExpressionBuilder
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.update

/**
 * A player's wallet: the balance on its [Users] row, changed in SQL so that concurrent payments do
 * not lose updates. Runs inside the state machine's database transaction.
 */
class WalletPaymentStrategy(private val wallet: KristPayWallet) : PaymentStrategy {
    override suspend fun debit(amount: MonetaryAmount, tx: Transaction, allowDebt: Boolean): PaymentResult {
        // Example: with a balance of 50 and a debit of 80, the row does not match without debt, so
        // 50 stays; with allowDebt the balance becomes -30.
        val covered = if (allowDebt) Op.TRUE else with(SqlExpressionBuilder) { Users.balance greaterEq amount.amount }
        return if (move(-amount.amount, covered)) PaymentResult.Success else PaymentResult.Error("Insufficient funds")
    }

    override suspend fun credit(amount: MonetaryAmount, tx: Transaction): PaymentResult =
        if (move(amount.amount, Op.TRUE)) PaymentResult.Success else PaymentResult.Error("No wallet ${wallet.id}")

    /**
     * A missing wallet row also updates zero rows, so a debit then reports insufficient funds.
     */
    private fun move(delta: Int, condition: Op<Boolean>) = Users.update({ (Users.id eq wallet.id) and condition }) {
        with(SqlExpressionBuilder) { it.update(Users.balance, Users.balance + delta) }
    } == 1
}
