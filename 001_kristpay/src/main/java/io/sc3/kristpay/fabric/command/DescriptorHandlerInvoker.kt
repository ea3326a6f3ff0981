/*
 * Holds one wallet and snapshot so that mapNotNull can apply every descriptor handler to that same
 * pair.
 */
package io.sc3.kristpay.fabric.command

import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.TransactionSnapshot

internal class DescriptorHandlerInvoker(
    private val subject: KristPayWallet,
    private val snapshot: TransactionSnapshot,
) : ((KristPayWallet, TransactionSnapshot) -> List<String>?) -> List<String>? {
    /**
     * The caller drops null results.
     */
    override fun invoke(handler: (KristPayWallet, TransactionSnapshot) -> List<String>?): List<String>? =
        handler(subject, snapshot)
}
