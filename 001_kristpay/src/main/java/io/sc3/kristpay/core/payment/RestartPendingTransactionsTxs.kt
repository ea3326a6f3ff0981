/*
 * Snapshots the transaction behind every inflight record; it must be invoked inside an Exposed
 * database transaction as its receiver.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.model.InflightTransaction
import org.jetbrains.exposed.sql.Transaction

internal val restartPendingTransactionsTxs: Transaction.() -> List<TransactionSnapshot> = {
    InflightTransaction.all().map { it.transaction.toSnapshot() }
}
