/*
 * Models who started a transaction, a player or a plugin, each with a kind:value string form that
 * deserialize splits back.
 */
package io.sc3.kristpay.api.model

import java.util.UUID

/**
 * Who started a transaction. Stored in its [serialize]d form and read back with [deserialize].
 */
sealed class Initiator {
    abstract fun serialize(): String

    /**
     * A player, by UUID.
     */
    data class User(val id: UUID) : Initiator() {
        override fun serialize() = "user:$id"
    }

    /**
     * A server plugin or mod, by its ID.
     */
    data class ServerPlugin(val pluginID: String) : Initiator() {
        override fun serialize() = "plugin:$pluginID"
    }

    companion object {
        fun deserialize(serialized: String): Initiator {
            // Splits at the first colon only, so a plugin ID containing colons survives. A string
            // with no colon throws when it is destructured.
            val (kind, value) = serialized.split(":", limit = 2)
            return when (kind) {
                "user" -> User(UUID.fromString(value))
                "plugin" -> ServerPlugin(value)
                else -> throw IllegalArgumentException("Unknown initiator: $serialized")
            }
        }
    }
}
