package io.sc3.kristpay.fabric.command

import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.text.callback
import java.util.UUID
import net.minecraft.class_5250

/**
 * Like [ExecuteTransactionLine], but formats the line for a separate "target" wallet
 * as seen by the (possibly absent) "you" wallet.
 */
internal class ExecuteOtherTransactionLine(
    private val target: KristPayWallet,
    private val you: KristPayWallet?,
    private val callbackOwner: UUID,
) : (TransactionSnapshot) -> class_5250 {
    /**
     * The viewer wallet may be null. formatTransactionLine and viewTransaction both receive it
     * unchanged, and the hover label names the transaction by its id.
     */
    override fun invoke(snapshot: TransactionSnapshot): class_5250 = ListTransactionsCommand.formatTransactionLine(snapshot, target, you).callback(
        callbackOwner,
        "View Transaction ${snapshot.id}",
    ) { cctx ->
        ListTransactionsCommand.viewTransaction(target, you, snapshot, cctx)
    }
}
