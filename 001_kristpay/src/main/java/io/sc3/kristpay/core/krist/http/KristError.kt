/*
 * Gives each Krist node error code a constant; code holds the exact string, such as
 * insufficient_funds.
 */
package io.sc3.kristpay.core.krist.http

/**
 * The error codes of a Krist node that the mod tells apart.
 */
enum class KristError(val code: String) {
    INVALID_PARAMETER("invalid_parameter"),
    AUTH_FAILED("auth_failed"),
    INSUFFICIENT_FUNDS("insufficient_funds"),
    ADDRESS_NOT_FOUND("address_not_found"),
    NAME_NOT_FOUND("name_not_found"),
    TRANSACTION_NOT_FOUND("transaction_not_found"),
}
