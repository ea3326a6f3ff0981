/*
 * Parses a Krist response body by its ok flag, returning the requested type or throwing the
 * decoded error.
 */
package io.sc3.kristpay.core.krist.http

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

val funnyJson = Json {
    // Lets the one-field ok check accept bodies that carry other fields.
    ignoreUnknownKeys = true
}

inline fun <reified T> okOrThrow(source: String): T {
    if (funnyJson.decodeFromString<KristOkResponse>(source).ok) {
        return funnyJson.decodeFromString<T>(source)
    }

    throw KristHTTPException(funnyJson.decodeFromString<KristErrorResponse>(source))
}
