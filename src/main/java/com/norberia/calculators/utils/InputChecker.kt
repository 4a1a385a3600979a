package com.norberia.calculators.utils

/**
 * Tells numbers, operators and usable input apart.
 */
object InputChecker {
    /**
     * Matches only when the optional sign is "-", digits stand on both sides of any ".", and the
     * exponent is an uppercase E. So "+1", ".5" and "1." don't match.
     */
    private val number = Regex("-?\\d+(\\.\\d+)?(E[-+]?\\d+)?")
    private val operators = setOf("+", "-", "×", "÷", "/", "^", "*")

    fun isNumeric(text: String): Boolean = number.matches(text)

    fun isOperator(text: String): Boolean = text in operators

    /** Input worth copying or spelling: not empty and not the bare default "0". */
    fun isValid(text: String): Boolean = text.isNotBlank() && text != "0"
}
