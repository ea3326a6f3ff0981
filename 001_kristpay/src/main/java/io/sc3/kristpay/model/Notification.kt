/*
 * Maps a Notifications row to an entity that links the user who is to be told to the transaction
 * they are told of.
 */
package io.sc3.kristpay.model

import org.jetbrains.exposed.dao.id.EntityID

/**
 * A transaction that its user has still to be told of.
 */
class Notification(id: EntityID<Int>) : BaseIntEntity(id, Notifications) {
    companion object : BaseIntEntityClass<Notification>(Notifications)

    var user by User referencedOn Notifications.user
    var referenceTransaction by Transaction referencedOn Notifications.referenceTransaction
}
