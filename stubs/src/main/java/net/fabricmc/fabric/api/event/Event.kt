/*
 * Stand-in for the Fabric loader and API, with only the members that the mod, the example and the
 * host console call. Written for this project; not Fabric's code.
 */
package net.fabricmc.fabric.api.event

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners of one kind; [invoker] calls them all, through [combine].
 */
class Event<T>(private val combine: (List<T>) -> T) {
    private val listeners = CopyOnWriteArrayList<T>()

    fun register(listener: T) {
        listeners += listener
    }

    fun invoker(): T = combine(listeners)
}
