/*
 * Asks the Krist HTTP API for a websocket URL, either anonymously or with a private key. Both
 * start calls read the body once as text, check its ok flag, then decode the same text as either
 * the URL response or an error that is thrown.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.call.body
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

class WebsocketController(private val client: KristHTTP) {
    suspend fun start(): StartResponse {
        val response = client.post(ROOT + "/start")
        val source = response.body<String>()

        // The ok flag is read first because it decides which shape the body holds.
        val isOk = funnyJson.decodeFromString<KristOkResponse>(source)

        if (isOk.ok) {
            return funnyJson.decodeFromString<StartResponse>(source)
        }

        throw KristHTTPException(funnyJson.decodeFromString<KristErrorResponse>(source))
    }

    suspend fun start(privateKey: String): StartResponse {
        // The key is sent under the field name privatekey.
        val response = client.post(ROOT + "/start", StartRequest(privateKey))
        val source = response.body<String>()

        val isOk = funnyJson.decodeFromString<KristOkResponse>(source)

        if (isOk.ok) {
            return funnyJson.decodeFromString<StartResponse>(source)
        }

        throw KristHTTPException(funnyJson.decodeFromString<KristErrorResponse>(source))
    }

    @Serializable
    data class StartRequest(
        val privatekey: String,
    )

    @Serializable
    data class StartResponse(
        val url: String,
    )

    companion object {
        /**
         * Paths are built relative to this root, giving /ws/start.
         */
        private const val ROOT = "/ws"
    }
}
