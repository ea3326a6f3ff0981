package io.sc3.kristpay.api.model.util

// Maps each element on first access and caches the result.
fun <T, R> List<T>.lazyMap(transform: (T) -> R): List<R> = object : AbstractList<R>() {
    // Index-keyed cache; a null result isn't cached by getOrPut, so transform reruns on every
    // access.
    private val transformed = LinkedHashMap<Int, R>()

    override val size: Int get() = this@lazyMap.size
    override fun get(index: Int): R =
        transformed.getOrPut(index) { transform(this@lazyMap[index]) }
}
