package io.sc3.kristpay.core.plugin

import io.sc3.kristpay.api.model.ServicePayment
import java.util.concurrent.ConcurrentHashMap

/**
 * The handlers that accept or reject service payments, keyed by (pluginID, groupID).
 */
val paymentGroupSubscriptions = ConcurrentHashMap<Pair<String, String>, MutableList<(ServicePayment) -> Unit>>()
