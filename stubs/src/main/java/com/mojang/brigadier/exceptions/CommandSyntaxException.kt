/*
 * Stand-in for Brigadier, with only the members that the mod, the example and the host console
 * call. Written for this project; not Brigadier's code.
 */
package com.mojang.brigadier.exceptions

/**
 * Takes a plain string, unlike Brigadier, whose exception takes a type and a message object.
 */
class CommandSyntaxException(message: String) : Exception(message)
