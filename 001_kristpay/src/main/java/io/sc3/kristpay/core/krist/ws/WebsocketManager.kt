/*
 * Keeps one websocket session open. It gets the connection URL from WebsocketController using the
 * master key, then subscribes to transactions. While the session lasts, it sends queued messages
 * and passes each incoming text frame to EventManager; it ignores other frames.
 */
package io.sc3.kristpay.core.krist.ws

import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import io.sc3.kristpay.core.config
import io.sc3.kristpay.core.krist.http.WebsocketController
import io.sc3.kristpay.core.kristHTTP
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import mu.KLogging

/**
 * The websocket to the Krist node, opened as the master wallet.
 */
object WebsocketManager : KLogging() {
    /**
     * Requests waiting to be sent, as JSON text.
     */
    val messageChannel = Channel<String>(Channel.UNLIMITED)

    /**
     * Connects, subscribes to transactions, and hands every message to [EventManager] until the
     * socket closes.
     */
    suspend fun start() {
        val url = WebsocketController(kristHTTP).start(config.privateKey).url
        kristHTTP.client.webSocket(url) {
            logger.info { "Connected to the Krist websocket" }
            SubscribeRequest("transactions").send()
            // Runs beside the read loop; messages queued before a session opens wait in the
            // unbounded channel.
            val sender = launch { for (message in messageChannel) send(Frame.Text(message)) }
            for (frame in incoming) {
                if (frame is Frame.Text) EventManager.fireEvents(frame.readText())
            }
            // The loop over messageChannel ends only when the channel closes, so the sender is
            // cancelled once frames stop arriving.
            sender.cancel()
        }
    }
}
