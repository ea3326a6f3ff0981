/*
 * Holds subscribers and, on emit, calls each one synchronously in the order it was registered.
 */
package io.sc3.kristpay.core.krist.ws

abstract class KristEvent<T> {
    private val subscribers = mutableListOf<(T) -> Unit>()

    fun subscribe(subscriber: (T) -> Unit) {
        subscribers.add(subscriber)
    }

    fun emit(data: T) {
        subscribers.forEach { it(data) }
    }
}
