package io.sc3.kristpay.core.krist

import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.core.krist.http.APITransaction
import io.sc3.kristpay.model.Transactions
import org.jetbrains.exposed.sql.Op
import org.jetbrains.exposed.sql.SqlExpressionBuilder
import org.jetbrains.exposed.sql.and

/**
 * Filters for transactions with the same external reference and from address as this transaction.
 *
 * Useful to filter for if we've already processed this transaction.
 */
internal class ExistingEntityFilter(private val tx: APITransaction) : (SqlExpressionBuilder) -> Op<Boolean> {
    /**
     * Both must match, so the same ID from a different sender is not treated as already processed.
     */
    override fun invoke(builder: SqlExpressionBuilder): Op<Boolean> {
        return with(builder) { (Transactions.externalReference eq tx.id) and (Transactions.from eq KristAddress(tx.from).serialize()) }
    }
}
