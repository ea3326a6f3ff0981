/*
 * Join table of users to groups, where the composite key rejects duplicate pairs.
 */
package io.sc3.kristpay.model

import org.jetbrains.exposed.sql.Table

@KristPayModelTable
object GroupMemberships : Table() {
    val group = reference("group", UserGroups)
    val member = reference("member", Users)

    override val primaryKey = PrimaryKey(group, member)
}
