/*
 * Wraps ListTransactionsCommand.executeOther as a suspend function value for the
 * coroutine-launching command executor.
 */
package io.sc3.kristpay.fabric.command

import com.mojang.brigadier.context.CommandContext
import net.minecraft.class_2168

internal class ExecuteOtherReference(private val command: ListTransactionsCommand) : suspend (CommandContext<class_2168>) -> Unit {
    /**
     * Called from a coroutine launched in KristPayScope.
     */
    override suspend operator fun invoke(context: CommandContext<class_2168>) = command.executeOther(context)
}
