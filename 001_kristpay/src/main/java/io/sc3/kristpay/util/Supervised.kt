package io.sc3.kristpay.util

import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * [context] under a [SupervisorJob], so that one failed coroutine does not cancel the others.
 */
fun supervised(context: CoroutineContext): CoroutineContext = SupervisorJob() + context
