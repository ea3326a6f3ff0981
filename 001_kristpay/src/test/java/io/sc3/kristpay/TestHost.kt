/*
 * Holds the host that all tests share. Its init starts the node, writes the mod's config file to a
 * temporary directory named by fabric.configDir, starts the host, and waits for a node subscriber
 * listening for transactions. The helpers then read and set wallet balances directly in the
 * database and poll for conditions.
 */
package io.sc3.kristpay

import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.fabric.config.KristPayConfig
import io.sc3.kristpay.model.User
import kotlinx.serialization.json.Json
import kristnode.KristNode
import net.minecraft.server.MinecraftServer
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.fail
import java.net.ServerSocket
import java.nio.file.Files
import kotlin.io.path.writeText
import kotlin.time.Duration.Companion.hours

/**
 * Once a test JVM: a Krist node stand-in on a free port, then the host with the mod, whose
 * settings point at that node and at an in-memory database. The catch-up timer waits an hour, so
 * tests run catch-up themselves.
 */
object TestHost {
    val node = KristNode(KristNode::class.java.getResource("seed.txt")!!.readText().lines())
    val server: MinecraftServer

    init {
        // Port 0 gets a free port, and the socket is closed before the node binds it.
        val port = ServerSocket(0).use { it.localPort }
        node.serve(port)
        val settings = KristPayConfig(
            "jdbc:h2:mem:kristpay;DB_CLOSE_DELAY=-1", "http://localhost:$port", "master-key", "kmasterpay", 1.hours,
        )
        val dir = Files.createTempDirectory("config")
        dir.resolve("kristpay.json").writeText(Json.encodeToString(KristPayConfig.serializer(), settings))
        // This is set before the host starts, so the mod reads this file when it loads.
        System.setProperty("fabric.configDir", dir.toString())
        server = MinecraftServer().start()
        await { node.subscribers.values.any { "transactions" in it } }
    }

    /**
     * The wallet of [player], who joins if not online yet.
     */
    fun wallet(player: String) = KristPayWallet(server.player(player).method_5667())

    fun balance(player: String) = transaction(kpdb) { User[wallet(player).id].balance }

    fun fund(player: String, amount: Int) = transaction(kpdb) { User[wallet(player).id].balance = amount }

    /**
     * Polls up to 200 times, 50 ms apart, about 10 seconds in all, and then fails the test.
     */
    fun await(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            Thread.sleep(50)
        }
        fail<Unit>("Timed out")
    }
}
