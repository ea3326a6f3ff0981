/*
 * Shared string constants naming the welfare transaction class and its reversal markers.
 */
package io.sc3.kristpay.core.welfare

const val WELFARE_TX_CLASS = "welfare"
const val REVERSAL_OF = "reversalOf"
const val IS_REVERSED = "isReversed"
