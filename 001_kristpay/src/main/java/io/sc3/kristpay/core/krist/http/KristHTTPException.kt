/*
 * Exception that carries a parsed KristErrorResponse and uses its message, which may be null.
 */
package io.sc3.kristpay.core.krist.http

class KristHTTPException(val error: KristErrorResponse) : Exception(error.message) {
}
