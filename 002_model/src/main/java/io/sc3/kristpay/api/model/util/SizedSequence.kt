package io.sc3.kristpay.api.model.util

/**
 * A [Sequence] with a [size].
 *
 * This is useful in cases that a size is already known.
 */
interface SizedSequence<T> : Sequence<T> {
    /**
     * The amount of items available in this [Sequence].
     */
    val size: Int
}
