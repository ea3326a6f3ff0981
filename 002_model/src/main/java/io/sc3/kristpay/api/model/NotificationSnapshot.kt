/*
 * Pairs a user's UUID with the transaction snapshot that the notification refers to.
 */
package io.sc3.kristpay.api.model

import java.util.UUID

data class NotificationSnapshot(
    val user: UUID,
    val referenceTransaction: TransactionSnapshot
)
