/*
 * Starts the mod in a fixed order: settings, then database, then the API instance, then background
 * jobs, then game hooks. config must come first, because connectDatabase and the lazy Krist client
 * both read it. When a player joins, their User row is created or its name refreshed, and then the
 * notifications waiting for them are delivered.
 */
package io.sc3.kristpay.fabric

import io.sc3.kristpay.api.KristPayConsumer
import io.sc3.kristpay.core.KristPayScope
import io.sc3.kristpay.core.config
import io.sc3.kristpay.core.connectDatabase
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.core.krist.CatchupEventHandler
import io.sc3.kristpay.core.krist.catchupTimer
import io.sc3.kristpay.core.krist.ws.TransactionEvent
import io.sc3.kristpay.core.krist.ws.WebsocketManager
import io.sc3.kristpay.core.payment.Transactions
import io.sc3.kristpay.fabric.command.ListTransactionsCommand
import io.sc3.kristpay.fabric.config.KristPayConfig
import io.sc3.kristpay.model.User
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import net.fabricmc.api.DedicatedServerModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_3222
import org.jetbrains.exposed.sql.transactions.transaction
import kotlin.io.path.exists
import kotlin.io.path.readText

/**
 * The mod's dedicated-server entry point: reads the settings, opens the database and sets the
 * parts going.
 */
class KristPayMod : DedicatedServerModInitializer {
    override fun onInitializeServer() {
        val file = FabricLoader.getInstance().configDir.resolve("kristpay.json")
        // A missing file means every default applies. A present file is decoded with the default
        // Json, so a key that KristPayConfig lacks stops startup with an exception.
        config = if (file.exists()) Json.decodeFromString(KristPayConfig.serializer(), file.readText()) else KristPayConfig()
        connectDatabase(config.database)
        // Set before the jobs launch, since finishing a transaction delivers notifications through
        // this instance's frontend.
        KristPayConsumer.instance = KristPayFabricAPI

        // Subscribed before the websocket is launched, so its first transaction events already
        // reach the handler.
        TransactionEvent.subscribe(CatchupEventHandler)
        KristPayScope.launch { Transactions.restartPendingTransactions() }
        KristPayScope.launch { WebsocketManager.start() }
        // The restart, websocket and catch-up jobs run concurrently on KristPayScope, and none of
        // them waits for another.
        KristPayScope.launch { catchupTimer(config.catchupDelay, config.catchupRepeat) }

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ -> ListTransactionsCommand.register(dispatcher) }
        ServerLifecycleEvents.SERVER_STARTED.register { KristPayFabricAPI.server = it }
        ServerPlayConnectionEvents.JOIN.register { handler, _, _ -> join(handler.field_14140) }
    }

    /**
     * Creates or renames the joining player's [User], and so their wallet, and shows them the
     * notifications that wait for them.
     */
    private fun join(player: class_3222) {
        val uuid = player.method_5667()
        transaction(kpdb) {
            User.findById(uuid)?.apply { name = player.method_5820() } ?: User.new(uuid) { name = player.method_5820() }
        }
        // Runs after the User row is committed and opens its own database transaction.
        Transactions.deliverNotifications(uuid)
    }
}
