/*
 * Stand-in for Brigadier, with only the members that the mod, the example and the host console
 * call. Written for this project; not Brigadier's code.
 */
package com.mojang.brigadier.builder

import com.mojang.brigadier.Command
import com.mojang.brigadier.arguments.ArgumentType

@Suppress("UNCHECKED_CAST")
abstract class ArgumentBuilder<S, T : ArgumentBuilder<S, T>> {
    val children = mutableListOf<ArgumentBuilder<S, *>>()
    var command: Command<S>? = null
        private set

    /**
     * The builder itself stays registered, so children added after register still count; Brigadier
     * builds the node when it is registered.
     */
    fun then(argument: ArgumentBuilder<S, *>): T {
        children += argument
        return this as T
    }

    fun executes(command: Command<S>): T {
        this.command = command
        return this as T
    }

    /**
     * Whether [word] fits this node; an argument keeps its value in [arguments].
     */
    abstract fun parse(word: String, arguments: MutableMap<String, Any>): Boolean
}

class LiteralArgumentBuilder<S>(private val literal: String) : ArgumentBuilder<S, LiteralArgumentBuilder<S>>() {
    override fun parse(word: String, arguments: MutableMap<String, Any>) = word == literal

    companion object {
        fun <S> literal(name: String) = LiteralArgumentBuilder<S>(name)
    }
}

class RequiredArgumentBuilder<S, T>(private val name: String, private val type: ArgumentType<T>) :
    ArgumentBuilder<S, RequiredArgumentBuilder<S, T>>() {
    override fun parse(word: String, arguments: MutableMap<String, Any>): Boolean {
        arguments[name] = type.parse(word) as Any
        return true
    }

    companion object {
        fun <S, T> argument(name: String, type: ArgumentType<T>) = RequiredArgumentBuilder<S, T>(name, type)
    }
}
