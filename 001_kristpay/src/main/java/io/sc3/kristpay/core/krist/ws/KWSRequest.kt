/*
 * Gives each outgoing websocket request an id and queues it on the websocket message channel as
 * JSON.
 */
package io.sc3.kristpay.core.krist.ws

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

@Serializable
abstract class KWSRequest(val type: String) {
    /**
     * Ids start at 1 and never repeat, because the counter is atomic and shared.
     */
    val id: Int = idCounter.incrementAndGet()
}

val idCounter = AtomicInteger(0)

/**
 * Sends this request through the websocket message channel.
 */
suspend inline fun <T : KWSRequest> T.send() {
    // The serializer is built from the runtime class, so subclass fields are encoded too.
    WebsocketManager.messageChannel.send(Json.encodeToString(serializer(javaClass), this))
}
