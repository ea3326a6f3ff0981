/*
 * KristHTTP.post without a body wraps this adapter around the caller's builder; it marks the
 * request as a POST and sets no body itself.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

internal class KristHttpPostRequest(private val builder: (HttpRequestBuilder) -> Unit) : (HttpRequestBuilder) -> Unit {
    override fun invoke(req: HttpRequestBuilder) {
        req.method = HttpMethod.Post
        // Method is set first, so the caller's builder can still override it.
        builder(req)
    }

}
