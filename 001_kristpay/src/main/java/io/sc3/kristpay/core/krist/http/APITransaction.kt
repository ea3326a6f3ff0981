package io.sc3.kristpay.core.krist.http

import kotlinx.serialization.Serializable

/**
 * A transaction as the Krist node reports it. A payment to `meta@name.kst` carries the name in
 * [sent_name] and the part before the `@` in [sent_metaname].
 */
@Serializable
data class APITransaction(
    val id: Int,
    val from: String,
    val to: String,
    val value: Int,
    val time: String,
    val name: String? = null,
    val metadata: String? = null,
    val sent_metaname: String? = null,
    val sent_name: String? = null,
    val type: String,
)
