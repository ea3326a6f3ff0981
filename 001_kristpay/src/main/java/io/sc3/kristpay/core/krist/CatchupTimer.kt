/*
 * Runs catchup from a coroutine: after an initial delay, once, or forever with a pause between
 * runs when the repeat duration is positive. Each run holds the shared lock and repeats while a
 * repoll is signalled.
 */
package io.sc3.kristpay.core.krist

import kotlinx.coroutines.time.delay
import mu.KotlinLogging
import kotlin.time.Duration
import kotlin.time.toJavaDuration

internal suspend fun catchupTimer(delayDuration: Duration, repeatDuration: Duration) {
    val logger = KotlinLogging.logger("CoroutineTimer")
    delay(delayDuration.toJavaDuration())

    if (repeatDuration.isPositive()) {
        while (true) {
            // Logging errors keeps one failed run from ending the loop.
            try {
                catchupWhileSignalled()
            } catch (e: Exception) {
                logger.error("Error in coroutine timer", e)
            }

            delay(repeatDuration.toJavaDuration())
        }
    } else {
        catchupWhileSignalled()
    }
}

private suspend inline fun catchupWhileSignalled() {
    do {
        if (Catchup.lock.compareAndSet(false, true)) {
            try {
                Catchup.catchupTransactions()
            } finally {
                Catchup.lock.set(false)
            }
        }
    } while (Catchup.repollSignal.compareAndSet(true, false))
}
