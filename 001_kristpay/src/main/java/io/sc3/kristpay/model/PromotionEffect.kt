/*
 * Declares the serializable base for effects, each mapping a base amount to another.
 */
package io.sc3.kristpay.model

import kotlinx.serialization.Serializable

/**
 * A change to an amount; effects apply in ascending [order].
 */
@Serializable
sealed class PromotionEffect {
    abstract val order: Int

    abstract fun apply(base: Int): Int
}
