package io.sc3.kristpay.api.model.frontend

/**
 * Implementers must supply symbol, description and attentionColor; only cooperativeColor has a
 * default.
 */
interface TransactionSymbol {
    /**
     * A symbol for this enum value.
     */
    val symbol: String

    /**
     * A description of this enum value.
     */
    val description: String

    /**
     * A color string for the UI to render in attention-grabbing contexts.
     */
    val attentionColor: String

    /**
     * A color string for the UI to render in cooperative (positive/neutral) contexts.
     * If not overriden, this value is the same as [attentionColor].
     */
    val cooperativeColor: String get() = attentionColor
}
