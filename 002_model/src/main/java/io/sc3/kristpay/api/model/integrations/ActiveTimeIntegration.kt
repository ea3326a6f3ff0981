package io.sc3.kristpay.api.model.integrations

import java.util.UUID

interface ActiveTimeIntegration {
    companion object {
        /**
         * Starts null until an integration registers itself, so readers must handle its absence.
         */
        var INSTANCE: ActiveTimeIntegration? = null
            set(value) {
                // Once a non-null value is set, any later assignment throws IllegalStateException;
                // assigning null while unset passes and leaves it unset.
                check(field == null) { "ActiveTimeIntegration.INSTANCE is already set!" }
                field = value
            }
    }

    /**
     * Returns the start and end times of the range spanning a given [uuid]'s AFK sessions.
     *
     * @param uuid the player's [UUID]
     * @return the start time and end time of the range.
     */
    fun getStatus(uuid: UUID): UserAfkTimeStatus

    /**
     * Returns the total active time for a given [uuid], as the end time minus the start time of its status.
     */
    fun getActiveTime(uuid: UUID): Long = getStatus(uuid).status.let { it.second - it.first }

    /**
     * Returns UUIDs and active times of players over the last [days] days, as of [day].
     * The day's format is up to the implementation.
     */
    fun getActiveUsers(day: String, days: Int, minDays: Int): Map<UUID, Long> = emptyMap()
}
