/*
 * Holds one wallet and snapshot so that firstNotNullOfOrNull can try the symbol handlers against
 * that pair.
 */
package io.sc3.kristpay.fabric.command

import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.api.model.frontend.TransactionSymbol

internal class SymbolHandlerInvoker(
    private val subject: KristPayWallet,
    private val snapshot: TransactionSnapshot,
) : ((KristPayWallet, TransactionSnapshot) -> TransactionSymbol?) -> TransactionSymbol? {
    /**
     * A null return passes to the next handler, and the first non-null symbol in registration
     * order wins.
     */
    override fun invoke(handler: (KristPayWallet, TransactionSnapshot) -> TransactionSymbol?): TransactionSymbol? =
        handler(subject, snapshot)
}
