/*
 * The default builder of KristHTTP.get; it leaves the request exactly as the GET adapter set it.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder

/**
 * Empty builder: the request keeps only what the wrapper sets.
 */
internal object KristHttpGetBuilderNoop : (HttpRequestBuilder) -> Unit {
    override fun invoke(request: HttpRequestBuilder) {}
}
