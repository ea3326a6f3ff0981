/*
 * Stand-in for Minecraft's server-side classes, under their intermediary names, with only the
 * members that the mod and the host console call. Written for this project; not Minecraft's code.
 */
package net.minecraft

import java.util.UUID

/**
 * ServerPlayerEntity: prints what the player is sent, and keeps it.
 */
class class_3222(private val name: String, private val uuid: UUID) {
    val received = mutableListOf<class_5250>()

    /** getUuid */
    fun method_5667() = uuid

    /** getEntityName */
    fun method_5820() = name

    /** sendMessage */
    fun method_43496(text: class_5250) {
        // Kept and printed to standard output, unlike Minecraft, which sends it to the player's
        // client.
        received += text
        println("[to $name] ${text.render()}")
    }
}

/**
 * ServerPlayNetworkHandler: a joined player's connection.
 */
class class_3244(@JvmField val field_14140: class_3222)

/**
 * PlayerManager: the players online.
 */
class class_3324 {
    val players = mutableListOf<class_3222>()

    /** getPlayer(UUID) */
    fun method_14602(uuid: UUID) = players.find { it.method_5667() == uuid }

    /** getPlayer(String) */
    fun method_14566(name: String) = players.find { it.method_5820() == name }
}

/**
 * ServerCommandSource: the player who runs a command.
 */
class class_2168(private val player: class_3222) {
    /** getPlayerOrThrow */
    fun method_9207() = player

    /** sendFeedback */
    fun method_9226(feedback: () -> class_5250, broadcastToOps: Boolean) = player.method_43496(feedback())

    /** sendError */
    fun method_9213(message: class_5250) = player.method_43496(message)
}

/**
 * CommandRegistryAccess, handed to command registration.
 */
class class_7157

/**
 * CommandManager, with its RegistrationEnvironment.
 */
class class_2170 {
    class class_5364
}
