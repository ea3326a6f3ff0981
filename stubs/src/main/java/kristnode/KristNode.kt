/*
 * Stand-in for a Krist node: keeps wallets, names and transactions in memory, seeded from
 * seed.txt beside it, and serves the calls that the mod makes, in Krist's shapes. Written for
 * this project from the mod's calls; not Krist's code.
 */
package kristnode

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketSession
import io.ktor.websocket.readText
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@Serializable
data class NodeTransaction(
    val id: Int,
    val from: String,
    val to: String,
    val value: Int,
    val time: String,
    val name: String?,
    val metadata: String?,
    val sent_metaname: String?,
    val sent_name: String?,
    val type: String,
)

class NodeError(val code: String, message: String) : Exception(message)

class KristNode(seed: List<String>) {
    private val addresses = HashMap<String, String>()
    private val names = HashMap<String, String>()
    val balances = HashMap<String, Int>()
    val transactions = mutableListOf<NodeTransaction>()
    val subscribers = ConcurrentHashMap<WebSocketSession, MutableSet<String>>()

    init {
        for (line in seed.filter { it.isNotBlank() && !it.startsWith("#") }) {
            val words = line.trim().split(Regex("\\s+"))
            when (words[0]) {
                "wallet" -> addresses[words[1]] = words[2].also { balances[it] = words[3].toInt() }
                "name" -> names[words[1]] = words[2]
            }
        }
    }

    /**
     * Only keys listed in the seed work, unlike Krist, where any private key stands for the
     * address derived from it.
     */
    private fun addressOf(privateKey: String?) = addresses[privateKey] ?: throw NodeError("auth_failed", "Authentication failed")

    /**
     * Moves [amount] from the wallet of [privateKey] to [to]: an address, or `meta@name.kst` for the
     * name's owner.
     */
    @Synchronized
    fun pay(privateKey: String?, to: String, amount: Int?, metadata: String?): NodeTransaction {
        val from = addressOf(privateKey)
        if (amount == null || amount < 1) throw NodeError("invalid_parameter", "Invalid parameter amount")
        val name = to.takeIf { it.endsWith(".kst") }?.removeSuffix(".kst")?.substringAfter("@")
        val recipient = if (name != null) {
            names[name] ?: throw NodeError("name_not_found", "Name not found")
        } else {
            // The recipient must already hold a balance, unlike Krist, which accepts any valid
            // address and creates it on receipt.
            to.takeIf { it in balances } ?: throw NodeError("address_not_found", "Address not found")
        }
        if (balances.getValue(from) < amount) throw NodeError("insufficient_funds", "Insufficient funds")
        balances[from] = balances.getValue(from) - amount
        balances[recipient] = balances.getValue(recipient) + amount
        val metaname = to.substringBefore("@", "").takeIf { name != null && it.isNotEmpty() }
        return NodeTransaction(transactions.size + 1, from, recipient, amount, Instant.now().toString(), null, metadata, metaname, name, "transfer")
            .also { transactions += it }
    }

    @Synchronized
    fun lookup(address: String?) = transactions.filter { it.from == address || it.to == address }.asReversed()

    @Synchronized
    fun transaction(id: Int?) = transactions.find { it.id == id } ?: throw NodeError("transaction_not_found", "Transaction not found")

    /**
     * Serves on localhost at [port].
     */
    fun serve(port: Int, wait: Boolean = false) = embeddedServer(CIO, port = port, host = "localhost") {
        install(WebSockets)
        routing {
            get("/lookup/transactions/{address}") {
                call.answer {
                    // The path holds one address, unlike Krist's lookup, which takes several
                    // separated by commas.
                    val all = lookup(call.parameters["address"])
                    val offset = call.parameters["offset"]?.toIntOrNull() ?: 0
                    val page = all.drop(offset).take(call.parameters["limit"]?.toIntOrNull() ?: 50)
                    put("count", page.size)
                    put("total", all.size)
                    put("transactions", Json.encodeToJsonElement(page))
                }
            }
            post("/transactions") {
                val body = call.body()
                val tx = call.answer {
                    val to = body.string("to") ?: ""
                    val tx = pay(body.string("privatekey"), to, body["amount"]?.jsonPrimitive?.intOrNull, body.string("metadata"))
                    put("transaction", Json.encodeToJsonElement(tx))
                    tx
                } ?: return@post
                val event = buildJsonObject {
                    put("type", "event")
                    put("event", "transaction")
                    put("transaction", Json.encodeToJsonElement(tx))
                }.toString()
                // Only sessions subscribed to transactions hear of it; Krist also tells
                // ownTransactions subscribers about transfers touching their address, which never
                // happens here.
                subscribers.filterValues { "transactions" in it }.keys.forEach { it.send(Frame.Text(event)) }
            }
            get("/transactions/{id}") {
                call.answer { put("transaction", Json.encodeToJsonElement(transaction(call.parameters["id"]?.toIntOrNull()))) }
            }
            post("/ws/start") {
                val body = call.body()
                call.answer {
                    body.string("privatekey")?.let { addressOf(it) }
                    // Answers only the url, without the expires field that Krist sends.
                    put("url", "ws://localhost:$port/ws/gateway/${UUID.randomUUID()}")
                }
            }
            webSocket("/ws/gateway/{token}") {
                // A session starts with no subscriptions and gets no hello message, unlike Krist,
                // which greets it and subscribes it to blocks and ownTransactions.
                val events = mutableSetOf<String>()
                subscribers[this] = events
                try {
                    for (frame in incoming) {
                        val request = Json.parseToJsonElement((frame as Frame.Text).readText()).jsonObject
                        if (request.string("type") != "subscribe") continue
                        events += request.string("event") ?: ""
                        val response = buildJsonObject {
                            put("ok", true)
                            put("id", request["id"]?.jsonPrimitive?.int)
                            put("type", "response")
                            put("responding_to", "subscribe")
                        }
                        send(Frame.Text(response.toString()))
                    }
                } finally {
                    subscribers.remove(this)
                }
            }
        }
    }.start(wait)

    private fun JsonObject.string(key: String) = this[key]?.jsonPrimitive?.content

    private suspend fun ApplicationCall.body() = Json.parseToJsonElement(receiveText().ifBlank { "{}" }).jsonObject

    /**
     * Answers `{"ok":true,...}` with what [fill] puts, and returns what it returned; a
     * [NodeError] is answered `{"ok":false,"error":code,"message":...}` and returns null.
     */
    private suspend fun <T> ApplicationCall.answer(fill: JsonObjectBuilder.() -> T): T? {
        var result: T? = null
        val (status, body) = try {
            HttpStatusCode.OK to buildJsonObject { put("ok", true); result = fill() }
        } catch (e: NodeError) {
            HttpStatusCode.BadRequest to buildJsonObject { put("ok", false); put("error", e.code); put("message", e.message) }
        }
        respondText(body.toString(), ContentType.Application.Json, status)
        return result
    }
}

/**
 * Starts the stand-in: `[port] [seed file]`, 8080 and the shipped seed.txt by default.
 */
fun main(args: Array<String>) {
    val seed = args.getOrNull(1)?.let { File(it).readLines() }
        ?: KristNode::class.java.getResource("seed.txt")!!.readText().lines()
    KristNode(seed).serve(args.getOrNull(0)?.toInt() ?: 8080, wait = true)
}
