/*
 * Stand-in for Brigadier, with only the members that the mod, the example and the host console
 * call. Written for this project; not Brigadier's code.
 */
package com.mojang.brigadier.context

class CommandContext<S>(val source: S, private val arguments: Map<String, Any>) {
    /**
     * Ignores clazz and throws NoSuchElementException on a missing name; Brigadier checks the type
     * and throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <V> getArgument(name: String, clazz: Class<V>): V = arguments.getValue(name) as V
}
