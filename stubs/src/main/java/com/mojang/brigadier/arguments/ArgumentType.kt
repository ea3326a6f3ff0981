/*
 * Stand-in for Brigadier, with only the members that the mod, the example and the host console
 * call. Written for this project; not Brigadier's code.
 */
package com.mojang.brigadier.arguments

import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException

fun interface ArgumentType<T> {
    fun parse(word: String): T
}

class StringArgumentType private constructor() : ArgumentType<String> {
    override fun parse(word: String) = word

    companion object {
        /**
         * Any word fits, unlike Brigadier's word(), which stops at characters other than letters,
         * digits and _ - . +.
         */
        fun word() = StringArgumentType()

        fun getString(context: CommandContext<*>, name: String): String = context.getArgument(name, String::class.java)
    }
}

class IntegerArgumentType private constructor(private val minimum: Int) : ArgumentType<Int> {
    override fun parse(word: String) =
        word.toIntOrNull()?.takeIf { it >= minimum } ?: throw CommandSyntaxException("Expected a whole number of at least $minimum: $word")

    companion object {
        fun integer(min: Int) = IntegerArgumentType(min)

        fun getInteger(context: CommandContext<*>, name: String): Int = context.getArgument(name, Int::class.java)
    }
}
