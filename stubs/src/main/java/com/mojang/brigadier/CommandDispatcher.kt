/*
 * Stand-in for Brigadier, with only the members that the mod, the example and the host console
 * call. Written for this project; not Brigadier's code.
 */
package com.mojang.brigadier

import com.mojang.brigadier.builder.ArgumentBuilder
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

class CommandDispatcher<S> {
    private val root = mutableListOf<ArgumentBuilder<S, *>>()

    fun register(command: LiteralArgumentBuilder<S>) {
        root += command
    }

    /**
     * Each word of [input] matches a literal or fills an argument; the last node's command runs.
     */
    fun execute(input: String, source: S): Int {
        val arguments = mutableMapOf<String, Any>()
        val unknown = CommandSyntaxException("Unknown or incomplete command: $input")
        var children: List<ArgumentBuilder<S, *>> = root
        var command: Command<S>? = null
        for (word in input.trim().split(Regex("\\s+"))) {
            // The first child that accepts the word wins, in registration order, and a failing
            // argument ends the search; Brigadier prefers a matching literal and tries the other
            // children.
            val node = children.firstOrNull { it.parse(word, arguments) } ?: throw unknown
            children = node.children
            command = node.command
        }
        return (command ?: throw unknown).run(CommandContext(source, arguments))
    }
}

fun interface Command<S> {
    fun run(context: CommandContext<S>): Int

    companion object {
        const val SINGLE_SUCCESS = 1
    }
}
