/*
 * Models either end of a payment, a wallet or a Krist address, and turns each into a kind:value
 * string and back.
 */
package io.sc3.kristpay.api.model

import java.util.UUID

/**
 * Where money moves from or to. Stored in its [serialize]d form, such as `kristpay:<uuid>` or
 * `krist:<address>`, and read back with [deserialize].
 */
sealed class PaymentActor {
    abstract fun serialize(): String

    companion object {
        fun deserialize(serialized: String): PaymentActor {
            // With limit 2, krist:a:b gives the address a:b. An unknown kind throws
            // IllegalArgumentException, and a malformed UUID after kristpay throws from
            // UUID.fromString.
            val (kind, value) = serialized.split(":", limit = 2)
            return when (kind) {
                "kristpay" -> KristPayWallet(UUID.fromString(value))
                "krist" -> KristAddress(value)
                else -> throw IllegalArgumentException("Unknown payment actor: $serialized")
            }
        }
    }
}

/**
 * A player's wallet; [id] is the player's UUID.
 */
data class KristPayWallet(val id: UUID) : PaymentActor() {
    override fun serialize() = "kristpay:$id"
}

/**
 * An address on the Krist node.
 */
data class KristAddress(val address: String) : PaymentActor() {
    override fun serialize() = "krist:$address"
}
