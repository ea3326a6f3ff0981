/*
 * Encodes a UUID as its standard hyphenated string and parses it back, for kotlinx.serialization.
 */
package io.sc3.kristpay.api.model.serializers

import java.util.UUID

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes a [UUID] to a string.
 */
class UUIDSerializer : KSerializer<UUID> {
    /**
     * Borrowing the String descriptor makes formats treat the value as a primitive string.
     */
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun serialize(encoder: Encoder, value: UUID) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): UUID {
        // Malformed text makes UUID.fromString throw IllegalArgumentException, which is not caught
        // here.
        return UUID.fromString(decoder.decodeString())
    }
}
