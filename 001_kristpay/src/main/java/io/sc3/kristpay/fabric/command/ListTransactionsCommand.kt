package io.sc3.kristpay.fabric.command

import com.mojang.brigadier.Command
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import com.mojang.brigadier.builder.RequiredArgumentBuilder
import com.mojang.brigadier.context.CommandContext
import io.sc3.kristpay.api.model.Initiator
import io.sc3.kristpay.api.model.KristAddress
import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.PaymentActor
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.api.model.TransactionState
import io.sc3.kristpay.api.model.frontend.TransactionSymbol
import io.sc3.kristpay.core.KristPayScope
import io.sc3.kristpay.core.config
import io.sc3.kristpay.core.kpdb
import io.sc3.kristpay.fabric.extensions.of
import io.sc3.kristpay.model.Transaction
import io.sc3.kristpay.model.Transactions
import io.sc3.kristpay.model.User
import io.sc3.text.hover
import io.sc3.text.plus
import kotlinx.coroutines.launch
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_5250
import org.jetbrains.exposed.sql.SortOrder
import org.jetbrains.exposed.sql.or
import org.jetbrains.exposed.sql.transactions.transaction

/**
 * Handlers that may provide a [TransactionSymbol] for a transaction when it is listed.
 */
val transactionSymbolHandlers: MutableSet<(KristPayWallet, TransactionSnapshot) -> TransactionSymbol?> = mutableSetOf()

/**
 * Handlers that may provide descriptor strings for a transaction when it is listed.
 */
val transactionDescriptorHandlers: MutableSet<(KristPayWallet, TransactionSnapshot) -> List<String>?> = mutableSetOf()

// Rebuilds the text from its parts with every part's style dropped
private fun removeAllStyle(text: class_5250): class_5250 = text.method_44746()
    .map { it.method_27662() }
    .reduce { a, b -> a + b }

// Completed transactions keep their style; failed and pending ones are restyled and get a hover hint
internal fun class_5250.styleForStatus(snapshot: TransactionSnapshot): class_5250 = when (snapshot.state) {
    // Returned unchanged, so only failed and pending lines lose their existing styling.
    TransactionState.COMPLETE -> this
    // Part styles are stripped first, because a part's own style overrides the style applied to
    // the whole text. Without this step, the failure styling would not reach every part.
    TransactionState.FAILED -> removeAllStyle(this)
        .method_27694 { it.method_10977(class_124.field_1079).method_10978(true).method_36140(true) }
        .hover(of("Transaction failed!", class_124.field_1061, class_124.field_1056))

    else -> removeAllStyle(this)
        .method_27694 { it.method_10977(class_124.field_1063).method_10978(true) }
        .hover(of("Transaction is pending...", class_124.field_1080, class_124.field_1056))
}

/**
 * The `transactions` command: lists a wallet's transactions, newest first, a line each; clicking
 * a line shows that transaction.
 */
object ListTransactionsCommand {
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            LiteralArgumentBuilder.literal<class_2168>("transactions")
                .executes(launching(ExecuteReference(this)))
                .then(
                    RequiredArgumentBuilder.argument<class_2168, String>("player", StringArgumentType.word())
                        .executes(launching(ExecuteOtherReference(this)))
                )
        )
    }

    /**
     * Lists the caller's own transactions.
     */
    suspend fun execute(context: CommandContext<class_2168>) {
        val uuid = context.source.method_9207().method_5667()
        val you = KristPayWallet(uuid)
        list(context, you, ExecuteTransactionLine(you, uuid))
    }

    /**
     * Lists the transactions of the player named in the command, as the caller sees them.
     */
    suspend fun executeOther(context: CommandContext<class_2168>) {
        val uuid = context.source.method_9207().method_5667()
        val name = StringArgumentType.getString(context, "player")
        val user = transaction(kpdb) { User.named(name) }
            ?: return context.source.method_9213(of("No player named $name is known.", config.style.error))
        val target = KristPayWallet(user.id.value)
        list(context, target, ExecuteOtherTransactionLine(target, KristPayWallet(uuid), uuid))
    }

    /**
     * One line: the amount in or out of [target], the other party as [you] sees it, the first
     * handler's symbol and every handler's descriptors, styled for the transaction's state.
     */
    fun formatTransactionLine(snapshot: TransactionSnapshot, target: KristPayWallet, you: KristPayWallet?): class_5250 {
        val style = config.style
        val incoming = snapshot.to == target
        val amount = snapshot.amount.formatValue()
        val symbol = transactionSymbolHandlers.firstNotNullOfOrNull(SymbolHandlerInvoker(target, snapshot))
        val descriptors = transactionDescriptorHandlers.mapNotNull(DescriptorHandlerInvoker(target, snapshot)).flatten()
        return listOfNotNull(
            symbol?.let {
                val color = class_124.method_533(if (incoming) it.cooperativeColor else it.attentionColor)
                of("${it.symbol} ", listOfNotNull(color)).hover(of(it.description))
            },
            of(if (incoming) "+$amount KST" else "-$amount KST", if (incoming) style.success else style.error),
            of(if (incoming) " from " else " to ", style.secondary),
            of(describe(if (incoming) snapshot.from else snapshot.to, you), style.address),
            descriptors.takeIf { it.isNotEmpty() }?.let { of(" (${it.joinToString()})", style.note) },
        ).fold(of("")) { line, part -> line + part }.styleForStatus(snapshot)
    }

    /**
     * Sends the details of [snapshot] to whoever runs [context].
     */
    fun viewTransaction(target: KristPayWallet, you: KristPayWallet?, snapshot: TransactionSnapshot, context: CommandContext<class_2168>) {
        val initiator = when (val it = snapshot.initiator) {
            is Initiator.User -> describe(KristPayWallet(it.id), you)
            is Initiator.ServerPlugin -> it.pluginID
        }
        val details = listOfNotNull(
            "State: ${snapshot.state}",
            "From: ${describe(snapshot.from, you)}",
            "To: ${describe(snapshot.to, you)}",
            "Started by: $initiator",
            "Time: ${snapshot.timestamp}",
            snapshot.metadata?.let { "Metadata: $it" },
        ).joinToString("\n", prefix = "\n")
        val text = of("") + of("Transaction ${snapshot.id}\n", config.style.noteHeader) +
            formatTransactionLine(snapshot, target, you) + of(details, config.style.note)
        context.source.method_9226({ text }, false)
    }

    private fun list(context: CommandContext<class_2168>, target: KristPayWallet, line: (TransactionSnapshot) -> class_5250) {
        val actor = target.serialize()
        val lines = transaction(kpdb) {
            Transaction.find { (Transactions.from eq actor) or (Transactions.to eq actor) }
                .orderBy(Transactions.createdAt to SortOrder.DESC)
                .map { line(it.toSnapshot()) }
        }
        if (lines.isEmpty()) context.source.method_9226({ of("No transactions.", config.style.note) }, false)
        lines.forEach { context.source.method_9226({ it }, false) }
    }

    private fun describe(actor: PaymentActor, you: KristPayWallet?): String = when (actor) {
        you -> "you"
        is KristPayWallet -> transaction(kpdb) { User.findById(actor.id)?.name } ?: actor.id.toString()
        is KristAddress -> actor.address
    }

    /**
     * Runs [executor] as a coroutine, so that the database is not read on the server thread.
     */
    private fun launching(executor: suspend (CommandContext<class_2168>) -> Unit) = Command<class_2168> { context ->
        KristPayScope.launch { executor(context) }
        Command.SINGLE_SUCCESS
    }
}
