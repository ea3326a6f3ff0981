/*
 * Names each stage a transaction passes through. The table stores the constant's name, so renaming
 * a constant breaks the rows already stored.
 */
package io.sc3.kristpay.api.model

/**
 * The steps of a transaction, in order; COMPLETE and FAILED are final.
 */
enum class TransactionState {
    /**
     * Stored; the source is not debited yet.
     */
    INIT,

    /**
     * The source is debited; the sink is not credited yet.
     */
    PENDING_CREDIT,

    /**
     * The credit failed; the debit is to be given back to the source.
     */
    PENDING_DEBIT_REVERSAL,
    COMPLETE,
    FAILED,
}
