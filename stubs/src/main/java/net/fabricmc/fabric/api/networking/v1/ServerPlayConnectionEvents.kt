/*
 * Stand-in for the Fabric loader and API, with only the members that the mod, the example and the
 * host console call. Written for this project; not Fabric's code.
 */
package net.fabricmc.fabric.api.networking.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.class_3244
import net.minecraft.server.MinecraftServer

object ServerPlayConnectionEvents {
    @JvmField
    val JOIN = Event<Join> { listeners -> Join { h, p, s -> listeners.forEach { it.onPlayReady(h, p, s) } } }

    fun interface Join {
        fun onPlayReady(handler: class_3244, sender: PacketSender, server: MinecraftServer)
    }
}

/**
 * Declares no methods, unlike Fabric's PacketSender, which sends packets.
 */
interface PacketSender
