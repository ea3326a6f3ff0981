/*
 * Stand-in for Minecraft's dedicated server: a console that loads the mods on its class path and
 * runs commands typed for players on standard input. Written for this project; not Minecraft's
 * code.
 */
package net.minecraft.server

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.exceptions.CommandSyntaxException
import io.sc3.text.registerCallbackCommand
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.fabricmc.api.DedicatedServerModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.PacketSender
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3222
import net.minecraft.class_3244
import net.minecraft.class_3324
import net.minecraft.class_7157
import java.util.UUID
import kotlin.system.exitProcess

class MinecraftServer {
    private val playerManager = class_3324()
    private val dispatcher = CommandDispatcher<class_2168>()

    /** getPlayerManager */
    fun method_3760() = playerManager

    /**
     * Calls the server entry points of each fabric.mod.json on the class path, then fires the
     * command registration and the server start.
     */
    fun start(): MinecraftServer {
        for (url in javaClass.classLoader.getResources("fabric.mod.json")) {
            val entrypoints = Json.parseToJsonElement(url.readText()).jsonObject["entrypoints"]?.jsonObject
            // Only server entry points run, and only ones written as plain class names; Fabric
            // also runs main entry points first and accepts objects naming an adapter.
            entrypoints?.get("server")?.jsonArray?.forEach {
                val mod = Class.forName(it.jsonPrimitive.content).getDeclaredConstructor().newInstance()
                (mod as DedicatedServerModInitializer).onInitializeServer()
            }
        }
        registerCallbackCommand(dispatcher)
        // Fired once here; Minecraft fires it again each time data packs reload.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, class_7157(), class_2170.class_5364())
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this)
        return this
    }

    /**
     * The player named [name], who joins if not online yet.
     */
    fun player(name: String): class_3222 = playerManager.method_14566(name)
        ?: class_3222(name, UUID.nameUUIDFromBytes("OfflinePlayer:$name".toByteArray())).also {
            playerManager.players += it
            ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(class_3244(it), object : PacketSender {}, this)
        }

    /**
     * Runs [command] through the dispatcher as [player]; one that does not parse gets its error.
     */
    fun run(player: class_3222, command: String) {
        try {
            dispatcher.execute(command.removePrefix("/"), class_2168(player))
        } catch (e: CommandSyntaxException) {
            player.method_43496(class_2561.method_43470(e.message ?: "").method_27695(class_124.field_1061))
        }
    }
}

/**
 * Reads lines of a player's name and a command; a player's first line joins them.
 */
fun main() {
    val server = MinecraftServer().start()
    println("Server started. Type: <player> [command...]")
    for (line in generateSequence(::readLine)) {
        val words = line.trim().split(Regex("\\s+"), limit = 2)
        if (words[0].isEmpty()) continue
        val player = server.player(words[0])
        if (words.size > 1) server.run(player, words[1])
    }
    exitProcess(0)
}
