/*
 * Promotion effect that adds a fixed bonus to the base amount, applied with order 1.
 */
package io.sc3.kristpay.model

import kotlinx.serialization.Serializable

@Serializable
data class BonusEffect(val bonus: Int) : PromotionEffect() {
    override fun apply(base: Int): Int = base + bonus

    override val order: Int
        get() = 1
}
