package io.sc3.kristpay.api.model

import kotlinx.serialization.Serializable

/**
 * A representation of a product.
 *
 * @param groupID The ID of the group (plugin or application) this product belongs to.
 * @param uniqueID The product identifier, unique within its group.
 * @param friendlyName The name of the product in a human-readable format.
 */
@Serializable
data class ServiceProduct(val groupID: String, val uniqueID: String, val friendlyName: String)
