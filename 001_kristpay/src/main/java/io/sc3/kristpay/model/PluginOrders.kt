/*
 * Defines the plugin_orders columns: the product as JSON text, its payment transaction, and
 * whether the order was accepted.
 */
package io.sc3.kristpay.model

/**
 * Orders that other mods took payment for; the product is kept as JSON.
 */
@KristPayModelTable
object PluginOrders : BaseUUIDTable("plugin_orders") {
    val product = text("product")
    val associatedTransaction = reference("associated_transaction", Transactions)
    val accepted = bool("accepted")
}
