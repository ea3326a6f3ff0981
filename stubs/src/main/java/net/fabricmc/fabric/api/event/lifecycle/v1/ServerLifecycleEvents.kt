/*
 * Stand-in for the Fabric loader and API, with only the members that the mod, the example and the
 * host console call. Written for this project; not Fabric's code.
 */
package net.fabricmc.fabric.api.event.lifecycle.v1

import net.fabricmc.fabric.api.event.Event
import net.minecraft.server.MinecraftServer

object ServerLifecycleEvents {
    @JvmField
    val SERVER_STARTED = Event<ServerStarted> { listeners -> ServerStarted { s -> listeners.forEach { it.onServerStarted(s) } } }

    fun interface ServerStarted {
        fun onServerStarted(server: MinecraftServer)
    }
}
