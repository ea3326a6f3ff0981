package io.sc3.kristpay.fabric.command

import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.text.callback
import java.util.UUID
import net.minecraft.class_5250

/**
 * Formats a transaction line for the caller's own wallet and makes it clickable,
 * opening the transaction through [ListTransactionsCommand.viewTransaction].
 */
internal class ExecuteTransactionLine(
    private val you: KristPayWallet,
    private val callbackOwner: UUID,
) : (TransactionSnapshot) -> class_5250 {
    /**
     * The same wallet is passed as both the target and the viewer, so the line and the opened
     * transaction are both shown from the caller's own side.
     */
    override fun invoke(snapshot: TransactionSnapshot): class_5250 = ListTransactionsCommand.formatTransactionLine(snapshot, you, you).callback(
        callbackOwner,
        "View Transaction ${snapshot.id}",
    ) { cctx ->
        ListTransactionsCommand.viewTransaction(you, you, snapshot, cctx)
    }
}
