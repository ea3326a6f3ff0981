/*
 * Turns any body into a JSON POST for KristHTTP.post. It sets the method and the JSON content
 * type, then encodes the body with the serializer that kotlinx finds for its runtime class, using
 * the default Json settings. Only after that does it run the caller's builder.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

internal class KristHttpPostBody(private val body: Any, private val builder: (HttpRequestBuilder) -> Unit) : (HttpRequestBuilder) -> Unit {
    override fun invoke(req: HttpRequestBuilder) {
        req.method = HttpMethod.Post
        req.contentType(ContentType.Application.Json)
        // Looked up from the runtime class; a non-serializable body throws here.
        val serializer = serializer(body::class.java)
        // The body is sent as a pre-encoded JSON string
        req.setBody(Json.encodeToString(serializer, body))
        // Runs last, so it may override the method, content type or body.
        builder(req)
    }
}
