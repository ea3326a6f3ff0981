/*
 * Calls the Krist transactions endpoints through a KristHTTP client. Each call reads the body as a
 * string and decodes it once to check the ok flag. It then decodes the same text either as the
 * success type or as KristErrorResponse, which is thrown inside KristHTTPException.
 */
package io.sc3.kristpay.core.krist.http

import io.ktor.client.call.body
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

class TransactionsController(private val client: KristHTTP) {

    suspend fun makeTransaction(request: MakeTransactionRequest): MakeTransactionResponse {
        val response = client.post(ROOT, request)
        val body = response.call.body<String>()
        val okResponse = funnyJson.decodeFromString<KristOkResponse>(body)

        return if (okResponse.ok) {
            funnyJson.decodeFromString<MakeTransactionResponse>(body)
        } else {
            throw KristHTTPException(funnyJson.decodeFromString<KristErrorResponse>(body))
        }
    }

    suspend fun getTransaction(id: Int): APITransaction {
        // The id is appended to the root path, so id 42 requests "/transactions/42".
        val response = client.get("$ROOT/$id")
        val body = response.call.body<String>()
        val okResponse = funnyJson.decodeFromString<KristOkResponse>(body)

        return if (okResponse.ok) {
            // The lookup reply is parsed with MakeTransactionResponse, since both replies carry
            // the result under a transaction field.
            funnyJson.decodeFromString<MakeTransactionResponse>(body).transaction
        } else {
            throw KristHTTPException(funnyJson.decodeFromString<KristErrorResponse>(body))
        }
    }

    /**
     * Sent as the POST body; metadata and requestId are optional and default to null.
     */
    @Serializable
    data class MakeTransactionRequest(
        val privatekey: String,
        val to: String,
        val amount: Int,
        val metadata: String? = null,
        val requestId: String? = null
    )

    @Serializable
    data class MakeTransactionResponse(
        val transaction: APITransaction
    )

    companion object {
        private const val ROOT = "/transactions"
    }
}
