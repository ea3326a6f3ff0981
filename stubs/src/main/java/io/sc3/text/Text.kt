/*
 * Stand-in for the io.sc3.text helpers that the mod calls. A clickable text runs its callback
 * through the command `callback <id>`, which the host console registers. Written for this
 * project from the mod's calls.
 */
package io.sc3.text

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.exceptions.CommandSyntaxException
import net.minecraft.class_2168
import net.minecraft.class_2561
import net.minecraft.class_5250
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

operator fun class_5250.plus(other: class_5250): class_5250 = method_10852(other)

fun class_5250.hover(text: class_5250): class_5250 = method_27694 { it.copy(hover = text) }

private val callbacks = ConcurrentHashMap<String, Pair<UUID, (CommandContext<class_2168>) -> Unit>>()

/**
 * This text, clickable by [owner] to run [handler]; hovering shows [name].
 */
fun class_5250.callback(owner: UUID, name: String, handler: (CommandContext<class_2168>) -> Unit): class_5250 {
    val id = UUID.randomUUID().toString().substring(0, 8)
    callbacks[id] = owner to handler
    return class_2561.method_43470("").method_10852(this)
        .method_27694 { it.copy(hover = class_2561.method_43470(name), click = "/callback $id") }
}

fun registerCallbackCommand(dispatcher: CommandDispatcher<class_2168>) {
    dispatcher.register(
        LiteralArgumentBuilder.literal<class_2168>("callback").then(
            RequiredArgumentBuilder.argument<class_2168, String>("id", StringArgumentType.word()).executes { context ->
                val id = StringArgumentType.getString(context, "id")
                val (owner, handler) = callbacks[id] ?: throw CommandSyntaxException("Unknown callback: $id")
                if (context.source.method_9207().method_5667() == owner) handler(context)
                1
            }
        )
    )
}
