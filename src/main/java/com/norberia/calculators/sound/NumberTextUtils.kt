/*
 * convertChinese2Number first replaces operator words with symbols, then rewrites each maximal run
 * of numeral characters through convertNumber and leaves the rest as is. convertNumber splits at
 * the first 点: parseWhole handles the part before it and each digit after it is copied in order.
 * parseWhole splits at the last 亿, or else the last 万, recursing on both sides, and adds up 十, 百
 * and 千 from left to right.
 */
package com.norberia.calculators.sound

/**
 * Turns spoken Chinese numbers and operators into what the key pad types, e.g. 一万两千五 to 12500,
 * 三点五 to 3.5, 三加五 to 3+5.
 */
object NumberTextUtils {
    private const val DIGITS = "零一二三四五六七八九"
    private const val NUMERAL = "零〇一二两三四五六七八九十百千万亿点"
    /**
     * 乘以 and 除以 come before 乘 and 除, or a leftover 以 would stay in the text.
     */
    private val operators = listOf("乘以" to "×", "除以" to "÷", "加" to "+", "减" to "-", "乘" to "×", "除" to "÷")
    private val numeralRun = Regex("[$NUMERAL]+")

    fun containsChinese(text: String): Boolean = text.any { it in '\u4e00'..'\u9fa5' }

    fun convertChinese2Number(text: String): String {
        var result = text
        for ((word, symbol) in operators) result = result.replace(word, symbol)
        return numeralRun.replace(result) { convertNumber(it.value) }
    }

    private fun digit(c: Char): Int = when (c) {
        '两' -> 2
        '〇' -> 0
        else -> DIGITS.indexOf(c)
    }

    private fun convertNumber(words: String): String {
        val whole = words.substringBefore('点')
        val number = if (whole.isEmpty()) "0" else parseWhole(whole).toString()
        if (!words.contains('点')) return number
        // Characters after 点 that are not digits, such as units or a second 点, are dropped.
        return number + "." + words.substringAfter('点').filter { digit(it) >= 0 }.map { digit(it) }.joinToString("")
    }

    private fun parseWhole(words: String): Long {
        if (words.none { it in "十百千万亿" }) {
            return words.map { digit(it) }.joinToString("").ifEmpty { "0" }.toLong()
        }
        // 一万亿 splits at 亿 into 一万, which recurses to 10000, so the result is 10^12.
        for ((unit, value) in listOf('亿' to 100_000_000L, '万' to 10_000L)) {
            val at = words.lastIndexOf(unit)
            if (at >= 0) {
                val high = words.substring(0, at)
                val low = words.substring(at + 1)
                val highValue = if (high.isEmpty()) 1L else parseWhole(high)
                // "一万五" means 15000: a lone digit after the unit counts a tenth of it.
                val lowValue = if (low.length == 1 && digit(low[0]) > 0) digit(low[0]) * value / 10
                else if (low.isEmpty()) 0L else parseWhole(low)
                // 一万零五 has a two-character low part, parsed alone as 5, giving 10005.
                return highValue * value + lowValue
            }
        }
        var total = 0L
        var number = 0L
        var lastUnit = 1L
        var afterUnit = false
        for (c in words) {
            val unit = when (c) {
                '十' -> 10L
                '百' -> 100L
                '千' -> 1000L
                else -> 0L
            }
            if (unit > 0) {
                // A bare 十 counts one ten, so 十五 is 15.
                total += (if (number == 0L && unit == 10L) 1L else number) * unit
                number = 0L
                lastUnit = unit
                afterUnit = true
            } else {
                number = digit(c).toLong()
                // A zero clears the tenth rule: 三百零五 is 305, while 三百五 is 350.
                afterUnit = afterUnit && number != 0L
            }
        }
        // "两千五" means 2500: a digit right after a unit counts a tenth of that unit.
        return total + if (afterUnit && lastUnit > 1) number * lastUnit / 10 else number
    }
}
