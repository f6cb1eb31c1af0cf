/*
 * Text helpers: stripTemplates drops whitespace-led brace blocks, then empty brace pairs;
 * normalizeDiacritics swaps one constant for another.
 */
package app.content.mapping

fun String.stripTemplates() = removeTemplateBlocks(this)

fun String.normalizeDiacritics() = replace(unicodeA, unicodeÅ)

private const val unicodeA = "a\\u030a"
private const val unicodeÅ = "\\u00e5"

private fun removeTemplateBlocks(input: String) =
    input.replace(Regex("\\s\\{.+?\\}"), "")
        .replace("{}", "")
