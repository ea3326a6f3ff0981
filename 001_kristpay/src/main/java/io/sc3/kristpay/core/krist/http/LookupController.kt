package io.sc3.kristpay.core.krist.http

import io.ktor.client.call.body
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

/**
 * Implements the address lookup controller endpoints on a [KristHTTP] client.
 */
class LookupController(private val client: KristHTTP) {
    /**
     * Implements the response of the transactions endpoint.
     *
     * @property count The amount of transactions included in this response.
     * @property total The total amount of transactions associated with the
     *                 address.
     * @property transactions The transactions returned by the request.
     */
    @Serializable
    data class TransactionResponse(
        val count: Int,
        val total: Int,
        val transactions: List<APITransaction>
    )

    /**
     * Performs a request to the transactions endpoint to get transactions
     * associated with the given [address].
     *
     * @param address The address to retrieve transactions from.
     * @param limit The amount of transactions to retrieve per request.
     * @param offset The amount of transactions to skip.
     * @return The transaction response, containing the counts and
     *         transactions.
     */
    suspend fun transactions(
        address: String,
        limit: Int = 25,
        offset: Int = 0
    ): TransactionResponse {
        /**
         * Results come back in descending order, so limit 25 with offset 50 returns the third page
         * of 25.
         */
        val response = client.request("$ROOT/transactions/$address") {
            method = HttpMethod.Get

            parameter("order", "DESC")
            parameter("limit", limit)
            parameter("offset", offset)
        }

        /**
         * Read the body as text once so the same source can be decoded twice, first to check ok,
         * then as the full shape.
         */
        val source = response.body<String>()
        val peek = funnyJson.decodeFromString<KristOkResponse>(source)

        /**
         * A false ok means the body has the error shape, so it is decoded as KristErrorResponse
         * and thrown.
         */
        if (!peek.ok) {
            throw KristHTTPException(
                funnyJson.decodeFromString<KristErrorResponse>(source)
            )
        }

        return funnyJson.decodeFromString(source)
    }

    companion object {
        private const val ROOT = "/lookup"
    }
}
