/*
 * Defines a promotion effect that scales a base amount by a fixed multiplier.
 */
package io.sc3.kristpay.model

import kotlinx.serialization.Serializable

@Serializable
data class MultiplierEffect(val multiplier: Double) : PromotionEffect() {
    override val order: Int
        get() = 0

    override fun apply(base: Int): Int {
        // The product is truncated toward zero, so base 15 with multiplier 1.5 gives 22.
        return (base * multiplier).toInt()
    }
}
