/*
 * Client configuration passed to the CIO HttpClient that KristHTTP builds; it is applied when that
 * client is created.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.cio.CIOEngineConfig
import io.ktor.client.plugins.websocket.WebSockets

internal object KristHttpClientConfig : (HttpClientConfig<CIOEngineConfig>) -> Unit {
    override fun invoke(config: HttpClientConfig<CIOEngineConfig>) {
        // Without WebSockets installed, this client cannot open websocket connections.
        config.install(WebSockets)
    }
}
