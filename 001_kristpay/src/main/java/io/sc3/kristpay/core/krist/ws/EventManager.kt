/*
 * Parses each raw websocket message as a JSON object and routes transaction events to
 * TransactionEvent subscribers. Name and block events are dropped, and other event names are
 * logged as warnings.
 */
package io.sc3.kristpay.core.krist.ws

import io.sc3.kristpay.core.krist.http.APITransaction
import io.sc3.kristpay.fabric.extensions.getString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import mu.KLogging

object EventManager : KLogging() {
    fun fireEvents(message: String) {
        val message = Json.decodeFromString(serializer<JsonObject>(), message)

        // Messages whose type is not event pass through without any action.
        if (message.getString("type") == "event") {
            val event = message.getString("event")

            // A transaction event that lacks a transaction field fails the non-null assertion and
            // throws.
            when (event) {
                "transaction" -> TransactionEvent.emit(Json.decodeFromJsonElement(serializer<APITransaction>(), message["transaction"]!!))
                "name" -> {
                    // Name events are ignored
                }
                "block" -> {
                    // Block events are ignored
                }
                else ->
                    logger.warn("Unknown event type: ${message.getString("event")}")
            }
        }
    }
}
