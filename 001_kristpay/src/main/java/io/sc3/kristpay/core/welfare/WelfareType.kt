/*
 * Lists the five welfare kinds; reordering entries changes each ordinal value.
 */
package io.sc3.kristpay.core.welfare

enum class WelfareType {
    STARTING_BALANCE,
    LOGIN_BONUS,
    FAUCET,
    ROLLING_DAILY_BONUS,
    REVERSAL,
}
