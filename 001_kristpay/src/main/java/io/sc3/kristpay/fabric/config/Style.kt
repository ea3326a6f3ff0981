/*
 * Groups lists of class_124 values under named message roles, such as success, error, warning,
 * note and address, so they can be stored in a kotlinx.serialization config. Every property has a
 * default, so decoding accepts input that leaves any role out.
 */
package io.sc3.kristpay.fabric.config

import kotlinx.serialization.Serializable
import net.minecraft.class_124

/**
 * The serializer annotation sits on each list element's type, not on the list, so the built-in
 * list serializer runs and passes every entry to FormattingSerializer. A role may hold several
 * values: danger and note each default to two. Some roles share default values, such as error and
 * cancel, but each can still be set separately.
 */
@Serializable
data class Style(
    val primary: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1060),
    val secondary: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1077),
    val accent: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1054),
    val success: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1060),
    val error: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1061),
    val cancel: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1061),
    val danger: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1061, class_124.field_1067),
    val warning: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1065),
    val note: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1056, class_124.field_1080),
    val noteHeader: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1056, class_124.field_1063),
    val address: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1075),
    val confirm: List<
        @Serializable(with = FormattingSerializer::class)
        class_124
        > = listOf(class_124.field_1075),
)
