/*
 * Holds one CIO client with websocket support and puts the node URL before every path.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse

/**
 * The client of the Krist node at [baseUrl]; the controllers give paths relative to it.
 */
class KristHTTP(private val baseUrl: String) {
    val client = HttpClient(CIO, KristHttpClientConfig)

    suspend fun request(url: String, builder: HttpRequestBuilder.() -> Unit): HttpResponse =
        client.request(baseUrl + url, builder)

    /**
     * Each shortcut wraps the caller's builder in an adapter that sets the method first; the
     * defaults add nothing.
     */
    suspend fun get(url: String, builder: (HttpRequestBuilder) -> Unit = KristHttpGetBuilderNoop) =
        request(url, KristHttpGetRequest(builder))

    suspend fun post(url: String, builder: (HttpRequestBuilder) -> Unit = KristHttpPostBuilderNoop) =
        request(url, KristHttpPostRequest(builder))

    suspend fun post(url: String, body: Any, builder: (HttpRequestBuilder) -> Unit = KristHttpPostBodyNoop) =
        request(url, KristHttpPostBody(body, builder))
}
