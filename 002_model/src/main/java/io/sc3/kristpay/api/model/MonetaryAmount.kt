/*
 * Wraps a whole-number amount in a serializable value type. Amounts can be added, subtracted,
 * ordered and scaled, and each operation returns a new instance instead of changing this one.
 */
package io.sc3.kristpay.api.model

import kotlinx.serialization.Serializable

@Serializable
data class MonetaryAmount(val amount: Int) : Comparable<MonetaryAmount> {
    fun formatValue(): String = "$amount"

    operator fun plus(other: MonetaryAmount): MonetaryAmount {
        return MonetaryAmount(amount + other.amount)
    }

    operator fun minus(other: MonetaryAmount): MonetaryAmount {
        return MonetaryAmount(amount - other.amount)
    }

    override fun compareTo(other: MonetaryAmount): Int {
        return amount.compareTo(other.amount)
    }

    /**
     * The product is converted with toInt(), which truncates toward zero: 7 × 0.5 = 3.5 gives 3.
     */
    operator fun times(multiplier: Double): MonetaryAmount {
        return MonetaryAmount((amount * multiplier).toInt())
    }

    companion object {
        val ZERO = MonetaryAmount(0)
    }
}
