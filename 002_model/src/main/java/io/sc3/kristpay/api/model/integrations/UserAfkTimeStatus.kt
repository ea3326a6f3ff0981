package io.sc3.kristpay.api.model.integrations

/**
 * A [Pair]-like class denoting the start and end times of AFK sessions.
 * This does not represent a single session, but is rather the range spanning several AFK sessions.
 *
 * @property status the session start and end times as a [Pair].
 */
@JvmInline
value class UserAfkTimeStatus(val status: Pair<Long, Long>) { }
