package io.sc3.kristpay.core.krist.http

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Unknown keys are ignored so the ok-only envelope can decode any response.
 */
val FunnyJson = Json {
    ignoreUnknownKeys = true
}

inline fun <reified T> okOrThrow(source: String): T {
    if (FunnyJson.decodeFromString<KristOkResponse>(source).ok) {
        return FunnyJson.decodeFromString<T>(source)
    }

    throw KristHTTPException(FunnyJson.decodeFromString<KristErrorResponse>(source))
}
