/*
 * Maps a UUID-keyed PluginOrders row to an entity that carries a service product, a linked
 * transaction and an accepted flag.
 */
package io.sc3.kristpay.model

import io.sc3.kristpay.api.model.ServiceProduct
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.jetbrains.exposed.dao.EntityClass
import org.jetbrains.exposed.dao.id.EntityID

class PluginOrder(id: EntityID<UUID>) : BaseUUIDEntity(id, PluginOrders) {
    /**
     * The companion acts as the entity class, giving lookup and creation of PluginOrders rows.
     */
    companion object : EntityClass<UUID, PluginOrder>(PluginOrders)

    // The product is stored in its column as JSON
    var product: ServiceProduct by PluginOrders.product.transform<String, ServiceProduct>(
        { Json.encodeToString(serializer<ServiceProduct>(), it) },
        { Json.decodeFromString(serializer<ServiceProduct>(), it) }
    )
    var associatedTransaction by Transaction referencedOn PluginOrders.associatedTransaction
    var accepted by PluginOrders.accepted
}
