/*
 * Holds no state, so every instance sets up a request the same way, and applying it twice has the
 * same effect as applying it once.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

/**
 * Configures a bodiless POST request; only the method is set.
 */
class WebsocketControllerStartPost : (HttpRequestBuilder) -> Unit {
    override operator fun invoke(request: HttpRequestBuilder) {
        request.method = HttpMethod.Post
    }
}
