/*
 * Helpers for reading optional JSON strings and building formatted chat text. getString throws,
 * rather than returning null, when the value is an object or an array.
 */
package io.sc3.kristpay.fabric.extensions

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_5250

/**
 * The string at [key], or null when it is absent or null.
 */
fun JsonObject.getString(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

/**
 * [text] with each of [formatting] applied.
 */
fun of(text: String, vararg formatting: class_124): class_5250 = class_2561.method_43470(text).method_27695(*formatting)

/**
 * Spreads the list into the vararg form, keeping its order.
 */
fun of(text: String, formatting: List<class_124>): class_5250 = of(text, *formatting.toTypedArray())
