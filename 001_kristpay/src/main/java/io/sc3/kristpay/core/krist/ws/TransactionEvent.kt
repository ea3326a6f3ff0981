package io.sc3.kristpay.core.krist.ws

import io.sc3.kristpay.core.krist.http.APITransaction

/**
 * Fired for each transaction that the Krist node reports over the websocket.
 */
object TransactionEvent : KristEvent<APITransaction>()
