/*
 * Stand-in for the Fabric loader and API, with only the members that the mod, the example and the
 * host console call. Written for this project; not Fabric's code.
 */
package net.fabricmc.api

/**
 * A mod's entry point on a dedicated server, named in its fabric.mod.json.
 */
interface DedicatedServerModInitializer {
    fun onInitializeServer()
}
