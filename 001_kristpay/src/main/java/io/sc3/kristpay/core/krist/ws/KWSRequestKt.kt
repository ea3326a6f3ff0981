@file:JvmName("KWSRequestKt")

package io.sc3.kristpay.core.krist.ws

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

val idCounter = AtomicInteger(0)

/**
 * Sends this request through the websocket message channel.
 */
suspend inline fun <T : KWSRequest> T.send() {
    // Only queues the encoded text on the channel; this may suspend until the channel accepts it.
    WebsocketManager.messageChannel.send(Json.encodeToString(serializer(javaClass), this))
}
