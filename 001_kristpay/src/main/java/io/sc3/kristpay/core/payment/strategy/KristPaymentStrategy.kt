package io.sc3.kristpay.core.payment.strategy

import io.sc3.kristpay.util.supervised
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap

val InflightKristTransactionFutures = ConcurrentHashMap<UUID, CompletableFuture<Int>>()

/**
 * Dispatchers.IO lets blocking payment work run without tying up the default thread pool.
 */
val KristPaymentScope = CoroutineScope(supervised(Dispatchers.IO))
