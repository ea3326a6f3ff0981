/*
 * Stand-in for the Fabric loader and API, with only the members that the mod, the example and the
 * host console call. Written for this project; not Fabric's code.
 */
package net.fabricmc.loader.api

import java.nio.file.Path

class FabricLoader private constructor() {
    /**
     * The host's config folder: `config` in the working directory, or the `fabric.configDir`
     * system property.
     */
    val configDir: Path
        get() = Path.of(System.getProperty("fabric.configDir", "config"))

    companion object {
        private val instance = FabricLoader()

        fun getInstance() = instance
    }
}
