/*
 * Stand-in for Minecraft's text classes, under their intermediary names, with only the members
 * that the mod and the host console call. Written for this project; not Minecraft's code.
 */
package net.minecraft

/**
 * Formatting: a colour or a modifier, with its name and the terminal code that the console shows.
 */
enum class class_124(private val formattingName: String, val ansi: String, val isColor: Boolean = true) {
    field_1060("green", "92"),
    field_1077("dark_green", "32"),
    field_1054("yellow", "93"),
    field_1061("red", "91"),
    field_1079("dark_red", "31"),
    field_1065("gold", "33"),
    field_1080("gray", "37"),
    field_1063("dark_gray", "90"),
    field_1075("aqua", "96"),
    field_1067("bold", "1", false),
    field_1056("italic", "3", false),
    field_1055("strikethrough", "9", false);

    /** getName */
    fun method_537() = formattingName

    /**
     * byName here needs the exact lower-case name and knows only these twelve entries, unlike
     * Minecraft, which lowercases the name and drops non-letters first.
     */
    companion object {
        /** byName */
        fun method_533(name: String?) = entries.find { it.formattingName == name }
    }
}

/**
 * Style: what a text part does not set, it takes from its parent.
 */
data class class_2583(
    val color: class_124? = null,
    val modifiers: Set<class_124> = emptySet(),
    val hover: class_5250? = null,
    val click: String? = null,
) {
    /** withColor */
    fun method_10977(color: class_124) = copy(color = color)

    /** withItalic */
    fun method_10978(italic: Boolean?) = with(class_124.field_1056, italic == true)

    /** withStrikethrough */
    fun method_36140(strikethrough: Boolean?) = with(class_124.field_1055, strikethrough == true)

    fun with(formatting: class_124, on: Boolean = true) = when {
        formatting.isColor -> copy(color = formatting)
        on -> copy(modifiers = modifiers + formatting)
        else -> copy(modifiers = modifiers - formatting)
    }

    /**
     * Modifiers only add up, so a part cannot switch off bold or italic set above it, unlike
     * Minecraft, where an explicit false overrides the parent.
     */
    fun under(parent: class_2583) =
        class_2583(color ?: parent.color, parent.modifiers + modifiers, hover ?: parent.hover, click ?: parent.click)
}

/**
 * Text.
 */
interface class_2561 {
    companion object {
        /** literal */
        fun method_43470(text: String) = class_5250(text)
    }
}

/**
 * MutableText: its own content and style, then the texts appended to it.
 */
class class_5250(val content: String, var style: class_2583 = class_2583()) : class_2561 {
    val siblings = mutableListOf<class_5250>()

    /** append */
    fun method_10852(text: class_5250) = apply { siblings += text }

    /** styled */
    fun method_27694(styler: (class_2583) -> class_2583) = apply { style = styler(style) }

    /** formatted */
    fun method_27695(vararg formatting: class_124) = apply { formatting.forEach { style = style.with(it) } }

    /** copyContentOnly */
    fun method_27662() = class_5250(content)

    /** withoutStyle: each part, with the style that it shows. */
    fun method_44746(): List<class_5250> = parts(class_2583())

    private fun parts(parent: class_2583): List<class_5250> =
        style.under(parent).let { shown -> listOf(class_5250(content, shown)) + siblings.flatMap { it.parts(shown) } }

    fun plain(): String = content + siblings.joinToString("") { it.plain() }

    /**
     * The text for a terminal: colours as escape codes, hover text and click commands in brackets.
     */
    fun render(parent: class_2583 = class_2583()): String {
        val shown = style.under(parent)
        val codes = (listOfNotNull(shown.color) + shown.modifiers).joinToString("") { ";" + it.ansi }
        var out = "\u001b[0${codes}m$content" + siblings.joinToString("") { it.render(shown) } + "\u001b[0m"
        if (shown.hover != parent.hover) out += " [hover: ${shown.hover?.plain()}]"
        if (shown.click != parent.click) out += " [click: ${shown.click}]"
        return out
    }
}
