/*
 * Configures an outgoing Ktor request as a POST whose JSON body is the wrapped transaction
 * request, encoded when the builder is invoked.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

private class MakeTransactionRequestBuilder(
    private val requestBody: TransactionsController.MakeTransactionRequest
) : (HttpRequestBuilder) -> Unit {
    override fun invoke(request: HttpRequestBuilder) {
        request.method = HttpMethod.Post
        request.contentType(ContentType.Application.Json)
        // Encodes with the default Json instance, not the funnyJson instance that LookupController
        // decodes responses with.
        request.setBody(Json.encodeToString(requestBody))
    }
}
