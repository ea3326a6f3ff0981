/*
 * Sets an outgoing Ktor request's method to GET and changes nothing else.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

private class GetTransactionRequestBuilder : (HttpRequestBuilder) -> Unit {
    override fun invoke(request: HttpRequestBuilder) {
        request.method = HttpMethod.Get
    }
}
