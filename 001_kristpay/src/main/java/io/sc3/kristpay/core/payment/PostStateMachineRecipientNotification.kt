/*
 * Builds the initializer that Transactions.finish gives to Notification.new for the receiving
 * wallet's player, linking the notification to that player and to the stored transaction row.
 */
package io.sc3.kristpay.core.payment

import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.model.Notification
import io.sc3.kristpay.model.Transaction
import io.sc3.kristpay.model.User

internal fun postStateMachineRecipientNotification(user: User, tx: TransactionSnapshot): Notification.() -> Unit {
    return {
        this.user = user
        // Needs an open database transaction; throws when no row has this id.
        referenceTransaction = Transaction.findById(tx.id)!!
    }
}
