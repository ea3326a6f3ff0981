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

/** Like [Sequence.map], but allows the [size] to be preserved in the new [SizedSequence]. */
fun <T, R> SizedSequence<T>.mapSized(transform: (T) -> R): SizedSequence<R> {
    val source = this

    return object : SizedSequence<R> {
        /**
         * Read once when mapping; later changes to the source's size are not reflected.
         */
        override val size: Int = source.size

        override fun iterator(): Iterator<R> {
            return object : Iterator<R> {
                /**
                 * Each iterator() call walks the source afresh, so transform runs again on every
                 * pass.
                 */
                val iterator = source.iterator()

                override fun next(): R {
                    return transform(iterator.next())
                }

                override fun hasNext(): Boolean {
                    return iterator.hasNext()
                }
            }
        }
    }
}
