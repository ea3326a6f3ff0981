package io.sc3.kristpay.fabric.config

import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * The mod's settings, read from `kristpay.json` in the host's config folder; a missing key keeps
 * its default.
 *
 * @param database The JDBC URL of the database.
 * @param kristNode The URL of the Krist node.
 * @param privateKey The master wallet's private key: payouts leave from it.
 * @param masterAddress The master wallet's address: deposits reach it.
 * @param catchupDelay How long after start the catch-up poll first runs.
 * @param catchupRepeat How often it runs after that; zero runs it once.
 */
@Serializable
data class KristPayConfig(
    val database: String = "jdbc:h2:./kristpay",
    val kristNode: String = "http://localhost:8080",
    val privateKey: String = "",
    val masterAddress: String = "",
    val catchupDelay: Duration = 10.seconds,
    val catchupRepeat: Duration = 60.seconds,
    val style: Style = Style(),
)
