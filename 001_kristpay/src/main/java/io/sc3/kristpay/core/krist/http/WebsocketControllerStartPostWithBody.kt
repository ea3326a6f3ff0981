/*
 * Turns a websocket start request into a JSON POST body, and works as a request-builder lambda
 * because the class is itself a function of HttpRequestBuilder.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

class WebsocketControllerStartPostWithBody(
    private val body: WebsocketController.StartRequest,
) : (HttpRequestBuilder) -> Unit {
    override operator fun invoke(request: HttpRequestBuilder) {
        request.method = HttpMethod.Post
        request.contentType(ContentType.Application.Json)
        // The body is encoded to a string here, so it matches the JSON content type set above.
        request.setBody(Json.encodeToString(serializer<WebsocketController.StartRequest>(), body))
    }
}
