/*
 * Stores formatting values as strings in JSON: serializing writes the result of method_537, and
 * decoding looks the name up with method_533. A name that method_533 does not resolve raises
 * SerializationException, so a bad entry fails the whole decode instead of being dropped.
 */
package io.sc3.kristpay.fabric.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.minecraft.class_124

/**
 * Writes a formatting as its name, such as `green` or `bold`.
 */
object FormattingSerializer : KSerializer<class_124> {
    override val descriptor = PrimitiveSerialDescriptor("Formatting", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: class_124) = encoder.encodeString(value.method_537())

    override fun deserialize(decoder: Decoder): class_124 {
        val name = decoder.decodeString()
        return class_124.method_533(name) ?: throw SerializationException("Unknown formatting: $name")
    }
}
