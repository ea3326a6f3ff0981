/*
 * Registers a server-started hook and a shop command. On start it keeps the server and subscribes
 * a handler that accepts or rejects according to the accepting flag. The command sets that flag
 * from its last argument, finds the seller among online players, and runs a service payment plan
 * from the sender to the seller. The flag is a single field, so the handler acts on whichever
 * command set it last.
 */
package io.sc3.kristpay.example

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder.Companion.literal
import com.mojang.brigadier.builder.RequiredArgumentBuilder.Companion.argument
import com.mojang.brigadier.context.CommandContext
import io.sc3.kristpay.api.KristPayConsumer
import io.sc3.kristpay.api.model.MonetaryAmount
import io.sc3.kristpay.api.model.ServicePaymentRequest
import io.sc3.kristpay.api.model.ServiceProduct
import io.sc3.kristpay.api.model.frontend.PaymentRequestResponse
import io.sc3.kristpay.core.plugin.ServicePaymentPlanImpl
import net.fabricmc.api.DedicatedServerModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.minecraft.class_2168
import net.minecraft.class_2561
import net.minecraft.server.MinecraftServer

/**
 * An example consumer mod. `shop <seller> <product> <price> <accept|reject>` pays the seller for
 * the product through KristPay, and the shop's payment handler accepts or rejects as it says.
 */
class ExampleShop : KristPayConsumer(), DedicatedServerModInitializer {
    private lateinit var server: MinecraftServer
    /**
     * Written by each buy before its plan runs, and read by the payment handler.
     */
    private var accepting = false

    override fun onInitializeServer() {
        ServerLifecycleEvents.SERVER_STARTED.register {
            server = it
            // Subscribes only once the server has started, because api is set at the mod's start.
            api.subscribeToPaymentGroup(PLUGIN_ID, GROUP_ID) { payment -> if (accepting) payment.accept() else payment.reject() }
        }
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                literal<class_2168>("shop").then(
                    argument<class_2168, String>("seller", StringArgumentType.word()).then(
                        argument<class_2168, String>("product", StringArgumentType.word()).then(
                            argument<class_2168, Int>("price", IntegerArgumentType.integer(1)).then(
                                argument<class_2168, String>("decision", StringArgumentType.word()).executes(::buy)
                            )
                        )
                    )
                )
            )
        }
    }

    private fun buy(context: CommandContext<class_2168>): Int {
        val buyer = context.source.method_9207().method_5667()
        val sellerName = StringArgumentType.getString(context, "seller")
        // A null result ends the command with 0 and tells the sender the seller is not online.
        val seller = server.method_3760().method_14566(sellerName)
            ?: return 0.also { context.source.method_9213(class_2561.method_43470("$sellerName is not online.")) }
        val product = StringArgumentType.getString(context, "product")
        // Any word other than accept means reject.
        accepting = StringArgumentType.getString(context, "decision") == "accept"

        ServicePaymentPlanImpl(
            ServicePaymentRequest("Example Shop", PLUGIN_ID, ServiceProduct(GROUP_ID, product, product),
                MonetaryAmount(IntegerArgumentType.getInteger(context, "price")), buyer),
            PaymentRequestResponse(true, buyer),
        ).execute(seller.method_5667())
        // Returns 1 once the plan has run, whatever its result.
        return 1
    }

    companion object {
        const val PLUGIN_ID = "kristpay-example"
        const val GROUP_ID = "shop"
    }
}
