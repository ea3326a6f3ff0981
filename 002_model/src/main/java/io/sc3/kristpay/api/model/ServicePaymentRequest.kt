package io.sc3.kristpay.api.model

import io.sc3.kristpay.api.model.serializers.UUIDSerializer
import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * A representation of a service payment request.
 *
 * @param requesterName The friendly name of the plugin or similar requesting the payment.
 * @param pluginID The unique ID of the plugin or similar requesting the payment.
 * @param product The product being paid for.
 * @param amount The amount to be paid.
 * @param fromUser The UUID of the user making the payment.
 */
@Serializable
data class ServicePaymentRequest(
    val requesterName: String,
    val pluginID: String,
    val product: ServiceProduct,
    val amount: MonetaryAmount,
    @Serializable(UUIDSerializer::class) val fromUser: UUID
)
