/*
 * Maps each player to one users row keyed by UUID, holding a name of at most 16 characters and an
 * integer balance that starts at 0; User reads and writes these columns through its delegated
 * properties.
 */
package io.sc3.kristpay.model

import org.jetbrains.exposed.dao.UUIDEntityClass
import org.jetbrains.exposed.dao.id.EntityID
import org.jetbrains.exposed.sql.lowerCase
import java.util.UUID

/**
 * One row a player, keyed by the player's UUID; it holds their wallet's balance.
 */
@KristPayModelTable
object Users : BaseUUIDTable("users") {
    val name = varchar("name", 16)
    val balance = integer("balance").default(0)
}

class User(id: EntityID<UUID>) : BaseUUIDEntity(id, Users) {
    companion object : UUIDEntityClass<User>(Users) {
        /**
         * The player named [name], ignoring case; call it inside a database transaction.
         */
        fun named(name: String) = find { Users.name.lowerCase() eq name.lowercase() }.firstOrNull()
    }

    var name by Users.name
    var balance by Users.balance
}
