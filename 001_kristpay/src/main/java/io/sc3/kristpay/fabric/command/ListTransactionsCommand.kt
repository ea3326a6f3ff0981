package io.sc3.kristpay.fabric.command

import io.sc3.kristpay.api.model.KristPayWallet
import io.sc3.kristpay.api.model.TransactionSnapshot
import io.sc3.kristpay.api.model.TransactionState
import io.sc3.kristpay.api.model.frontend.TransactionSymbol
import io.sc3.kristpay.fabric.extensions.of
import io.sc3.text.hover
import io.sc3.text.plus
import net.minecraft.class_124
import net.minecraft.class_5250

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
