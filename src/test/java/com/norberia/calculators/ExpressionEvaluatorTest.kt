/*
 * Checks ExpressionEvaluator on its own, without Android: it takes an expression with the display
 * symbols ×, ÷, √ and π and returns the result as a string, or throws. The evaluator is a field,
 * so setting radians affects the later calls in that same test, while JUnit builds a fresh
 * instance for each test.
 */
package com.norberia.calculators

import com.norberia.calculators.engine.expression.ExpressionEvaluator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ExpressionEvaluatorTest {
    private val evaluator = ExpressionEvaluator()

    private fun eval(expression: String) = evaluator.evaluate(expression)

    @Test
    fun precedenceBracketsAndExactDecimals() {
        // × binds tighter than +: 2+12 = 14.
        assertEquals("14", eval("2+3×4"))
        assertEquals("20", eval("(2+3)×4"))
        assertEquals("-6", eval("-2×3"))
        assertEquals("0.3", eval("0.1+0.2"))
        // A non-terminating result is cut to 12 decimal places.
        assertEquals("0.333333333333", eval("1÷3"))
        // Power is right-associative: 3^2 = 9 first, then 2^9 = 512.
        assertEquals("512", eval("2^3^2"))
        // A number before "(" multiplies, and the open bracket is closed at the end: 2×3 = 6.
        assertEquals("6", eval("2(3"))
        // Large values keep exponent notation.
        assertEquals("1.5E20", eval("1.5E20"))
    }

    @Test
    fun functionsFollowTheAngleMode() {
        // Degrees are the default: cos(90) gives exactly 0, and asin(0.5) answers in degrees.
        assertEquals("0.5", eval("sin(30)"))
        assertEquals("0", eval("cos(90)"))
        assertEquals("30", eval("asin(0.5)"))
        evaluator.radians = true
        assertEquals("0", eval("sin(0)"))
        assertEquals("3.14159265359", eval("π"))
        assertEquals("1", eval("ln(e)"))
        assertEquals("2", eval("lg(100)"))
        // A bracketed negative exponent works: 4^(-1) = 0.25.
        assertEquals("0.25", eval("4^(-1)"))
        assertEquals("120", eval("5!"))
        assertEquals("3", eval("√9"))
        assertEquals("0.05", eval("5%"))
    }

    @Test
    fun fractionBarKeepsExactFractions() {
        // "/" is a fraction bar, unlike ÷: results stay as reduced fractions, so 1/2+1/3 = 5/6,
        // and a whole result such as 4/2 drops to 2.
        assertEquals("7/2", eval("7/2"))
        assertEquals("5/6", eval("1/2+1/3"))
        assertEquals("2", eval("4/2"))
        assertEquals("-7/2", eval("-7/2"))
        assertEquals("3.5", eval("7÷2"))
    }

    @Test
    fun errors() {
        // Division by zero with either operator, tan at 90 degrees and ln(0) are arithmetic
        // errors, while a non-integer factorial and a dangling or leading operator are input
        // errors.
        assertThrows(ArithmeticException::class.java) { eval("5÷0") }
        assertThrows(ArithmeticException::class.java) { eval("1/0") }
        assertThrows(ArithmeticException::class.java) { eval("tan(90)") }
        assertThrows(ArithmeticException::class.java) { eval("ln(0)") }
        assertThrows(IllegalArgumentException::class.java) { eval("2.5!") }
        assertThrows(IllegalArgumentException::class.java) { eval("3+") }
        assertThrows(IllegalArgumentException::class.java) { eval("×2") }
    }
}
