/*
 * Recursive-descent evaluator over one shared cursor: evaluate resets text and pos, then parseSum,
 * parseProduct, parseUnary, parsePower, parsePostfix and parsePrimary each consume their part of
 * text by advancing pos, from the loosest operators to single operands. Values travel as Num, an
 * exact fraction while every step allows it and a double after any step that does not. format
 * turns the final Num into text. Since text and pos live on the instance, an instance runs one
 * evaluate at a time.
 */
package com.norberia.calculators.engine.expression

import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.math.RoundingMode

/**
 * Evaluates the expressions the key pads type: + - × ÷ (also * and the fraction bar /), brackets,
 * ^ and ^(-1), postfix ! and %, prefix √, π, e, and the functions sin cos tan asin acos atan
 * ln lg. A number may be written next to a bracket, constant or function to multiply.
 *
 * Arithmetic stays exact while it can: when the expression uses the fraction bar "/", an exact
 * non-integer result comes back as a reduced fraction such as "5/6"; otherwise results are
 * decimals rounded to 12 significant digits. Trig works in degrees unless [radians] is set.
 * Unclosed brackets are closed at the end. Division by zero throws ArithmeticException; any other
 * bad input throws IllegalArgumentException.
 */
class ExpressionEvaluator {
    /**
     * Affects the input of sin, cos and tan and the output of asin, acos and atan; ln and lg
     * ignore it.
     */
    var radians = false

    private lateinit var text: String
    private var pos = 0

    fun evaluate(expression: String): String {
        // Spaces are dropped, so "2 + 3" parses as "2+3"; pos must restart because the instance is
        // reused.
        text = expression.replace(" ", "")
        pos = 0
        if (text.isEmpty()) throw IllegalArgumentException("empty expression")
        val value = parseSum()
        // Surplus closing brackets at the end are skipped, so "2)" gives 2.
        while (pos < text.length && text[pos] == ')') pos++
        if (pos < text.length) throw IllegalArgumentException("unexpected '${text[pos]}'")
        // The fraction flag looks at the whole text: "1/2+1/3" gives "5/6", while "1÷2+1÷3" gives
        // "0.833333333333".
        return format(value, text.contains('/'))
    }

    private fun peek(): Char? = if (pos < text.length) text[pos] else null

    /**
     * Consumes only on an exact match at pos; otherwise pos is untouched, so alternatives can be
     * tried in turn.
     */
    private fun take(token: String): Boolean {
        if (text.startsWith(token, pos)) {
            pos += token.length
            return true
        }
        return false
    }

    private fun parseSum(): Num {
        var value = parseProduct()
        while (true) {
            // Left-associative: "8-3-2" is (8-3)-2 = 3.
            value = when {
                take("+") -> value.plus(parseProduct())
                take("-") -> value.minus(parseProduct())
                else -> return value
            }
        }
    }

    private fun parseProduct(): Num {
        var value = parseUnary()
        while (true) {
            value = when {
                take("×") || take("*") -> value.times(parseUnary())
                take("÷") || take("/") -> value.div(parseUnary())
                // Implicit multiplication: "2(3)" gives 6 and "2sin(30)" gives 1. It binds like ×
                // so "1+2π" adds 2π.
                startsOperand() -> value.times(parseUnary())
                else -> return value
            }
        }
    }

    private fun startsOperand(): Boolean {
        val c = peek() ?: return false
        // Digits are not included, so "(2)3" stops here and evaluate throws unexpected '3'.
        return c == '(' || c == 'π' || c == 'e' || c == '√' || c.isLetter()
    }

    /**
     * Sign binds looser than ^: "-2^2" negates 2^2 and gives -4.
     */
    private fun parseUnary(): Num = when {
        take("-") -> parseUnary().negate()
        take("+") -> parseUnary()
        else -> parsePower()
    }

    private fun parsePower(): Num {
        val base = parsePostfix()
        // The exponent goes through parseUnary, which reaches parsePower again, so ^ is
        // right-associative ("2^3^2" = 2^9 = 512) and takes a sign ("2^-1" = 1/2).
        return if (take("^")) base.pow(parseUnary()) else base
    }

    private fun parsePostfix(): Num {
        var value = parsePrimary()
        while (true) {
            value = when {
                // Postfix operators repeat: "3!!" = 720, "50%" = 1/2; "°" is accepted and leaves
                // the value as is.
                take("!") -> value.factorial()
                take("%") -> value.div(Num.of(100))
                take("°") -> value
                else -> return value
            }
        }
    }

    private fun parsePrimary(): Num {
        val c = peek() ?: throw IllegalArgumentException("missing operand")
        if (c.isDigit() || c == '.') return parseNumber()
        // closeBracket takes ")" only if present, which is how unclosed brackets end at the text's
        // end.
        if (take("(")) return closeBracket(parseSum())
        if (take("π")) return Num.of(Math.PI)
        // √ takes a whole postfix operand, so "√4!" is √24; "√16" stays exact at 4.
        if (take("√")) return parsePostfix().sqrt()
        for (name in FUNCTIONS) {
            // A name must be followed directly by "(": "sin30" fails with unexpected 's'.
            if (take("$name(")) return function(name, closeBracket(parseSum()))
        }
        // Lowercase e only; uppercase E belongs to number literals, so "2e" is 2·e.
        if (take("e")) return Num.of(Math.E)
        throw IllegalArgumentException("unexpected '$c'")
    }

    private fun closeBracket(value: Num): Num {
        take(")")
        return value
    }

    private fun parseNumber(): Num {
        val start = pos
        while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) pos++
        if (pos < text.length && text[pos] == 'E') {
            pos++
            if (pos < text.length && (text[pos] == '-' || text[pos] == '+')) pos++
            while (pos < text.length && text[pos].isDigit()) pos++
        }
        val literal = text.substring(start, pos)
        val decimal = try {
            // A leading point gets a zero, ".5" becomes 0.5; a literal like "1.2.3" is rejected.
            BigDecimal(if (literal.startsWith(".")) "0$literal" else literal)
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException("bad number $literal")
        }
        // The literal becomes an exact fraction: 0.25 is 25/100, reduced to 1/4.
        return Num.of(decimal)
    }

    private fun function(name: String, arg: Num): Num {
        // Functions work on doubles, so their results are inexact: sin(30) comes back as
        // 0.49999999999999994 and format rounds it to 0.5.
        val x = arg.toDouble()
        val angle = if (radians) x else Math.toRadians(x)
        val result = when (name) {
            "sin" -> snap(Math.sin(angle))
            "cos" -> snap(Math.cos(angle))
            "tan" -> {
                // cos(90°) is about 6e-17 before snapping; without snap, tan(90) would return a
                // huge number instead of failing.
                if (snap(Math.cos(angle)) == 0.0) throw ArithmeticException("tan undefined")
                snap(Math.tan(angle))
            }
            "asin" -> fromRadians(Math.asin(x))
            "acos" -> fromRadians(Math.acos(x))
            "atan" -> fromRadians(Math.atan(x))
            "ln" -> Math.log(x)
            else -> Math.log10(x)
        }
        return Num.of(result)
    }

    private fun fromRadians(value: Double) = if (radians) value else Math.toDegrees(value)

    /**
     * Rounds tiny values to zero: sin(180) would otherwise be about 1.2e-16.
     */
    private fun snap(value: Double) = if (Math.abs(value) < 1e-12) 0.0 else value

    companion object {
        private val FUNCTIONS = listOf("asin", "acos", "atan", "sin", "cos", "tan", "ln", "lg")
        /**
         * 12 significant digits, halves rounded away from zero.
         */
        private val DIGITS = MathContext(12, RoundingMode.HALF_UP)

        private fun format(value: Num, fraction: Boolean): String {
            val exact = value.exact
            if (exact != null) {
                if (exact.second == BigInteger.ONE) {
                    // Integers below 64 bits print in full: 20! does, while 21! is rounded to 12
                    // digits, and 25! prints as "1.55112100433E25".
                    return if (exact.first.abs().bitLength() < 64) exact.first.toString()
                    else plain(BigDecimal(exact.first).round(DIGITS))
                }
                // Reached only for a non-integer; of() keeps the denominator positive, so a
                // negative result reads "-5/6".
                if (fraction) return "${exact.first}/${exact.second}"
                return plain(BigDecimal(exact.first).divide(BigDecimal(exact.second), DIGITS))
            }
            val x = value.toDouble()
            // Double results like ln(0), asin(2) or the square root of a negative become infinite
            // or NaN and end here.
            if (x.isNaN() || x.isInfinite()) throw ArithmeticException("result out of range")
            return plain(BigDecimal(x).round(DIGITS))
        }

        private fun plain(value: BigDecimal): String {
            val stripped = value.stripTrailingZeros()
            if (stripped.signum() == 0) return "0"
            // Digits before the point: 1234.5 has precision 5 and scale 1, so 4. 0.000000001 gives
            // -8 and stays plain; 1E-10 gives -9 and switches to E-notation.
            val magnitude = stripped.precision() - stripped.scale()
            return if (magnitude > 15 || magnitude < -8) stripped.toString().replace("E+", "E")
            else stripped.toPlainString()
        }
    }

    /**
     * A number, exact as numerator/denominator while it can be, otherwise a double.
     */
    private class Num private constructor(val exact: Pair<BigInteger, BigInteger>?, private val approx: Double) {

        /**
         * An exact value is converted through 16 significant digits.
         */
        fun toDouble(): Double = exact?.let { BigDecimal(it.first).divide(BigDecimal(it.second), MathContext.DECIMAL64).toDouble() } ?: approx

        fun negate(): Num = exact?.let { of(it.first.negate(), it.second) } ?: of(-approx)

        fun plus(other: Num): Num {
            val a = exact; val b = other.exact
            // Cross-multiplied, then reduced by of(): 1/2 + 1/3 = 5/6.
            if (a != null && b != null) return of(a.first * b.second + b.first * a.second, a.second * b.second)
            return of(toDouble() + other.toDouble())
        }

        fun minus(other: Num): Num = plus(other.negate())

        fun times(other: Num): Num {
            val a = exact; val b = other.exact
            if (a != null && b != null) return of(a.first * b.first, a.second * b.second)
            return of(toDouble() * other.toDouble())
        }

        fun div(other: Num): Num {
            val b = other.exact
            // && binds tighter than ||: an exact zero or a double 0.0 both count as zero.
            if (b != null && b.first.signum() == 0 || b == null && other.approx == 0.0) {
                throw ArithmeticException("division by zero")
            }
            val a = exact
            if (a != null && b != null) return of(a.first * b.second, a.second * b.first)
            return of(toDouble() / other.toDouble())
        }

        fun pow(power: Num): Num {
            val a = exact; val p = power.exact
            // Exact only for whole exponents up to 1000 in size, so 2^0.5 goes through doubles.
            if (a != null && p != null && p.second == BigInteger.ONE && p.first.abs() <= BigInteger.valueOf(1000)) {
                val n = p.first.toInt()
                if (n < 0 && a.first.signum() == 0) throw ArithmeticException("division by zero")
                val num = a.first.pow(Math.abs(n)); val den = a.second.pow(Math.abs(n))
                // A negative exponent swaps numerator and denominator: (2/3)^-2 = 9/4.
                return if (n >= 0) of(num, den) else of(den, num)
            }
            return of(Math.pow(toDouble(), power.toDouble()))
        }

        fun factorial(): Num {
            val a = exact
            // Only exact whole numbers from 0 to 1000; a value already turned into a double fails
            // even if it equals 3.
            if (a == null || a.second != BigInteger.ONE || a.first.signum() < 0 || a.first > BigInteger.valueOf(1000)) {
                throw IllegalArgumentException("factorial needs a whole number from 0 to 1000")
            }
            var result = BigInteger.ONE
            // For 0 and 1 the range is empty and the result stays 1.
            for (i in 2..a.first.toInt()) result *= BigInteger.valueOf(i.toLong())
            return of(result, BigInteger.ONE)
        }

        fun sqrt(): Num {
            val a = exact
            if (a != null && a.first.signum() >= 0) {
                val n = a.first.sqrt(); val d = a.second.sqrt()
                // Exact only when numerator and denominator are both perfect squares: 9/4 gives
                // 3/2, while 8 falls back to a double.
                if (n * n == a.first && d * d == a.second) return of(n, d)
            }
            return of(Math.sqrt(toDouble()))
        }

        companion object {
            fun of(value: Int): Num = of(BigInteger.valueOf(value.toLong()), BigInteger.ONE)

            fun of(value: Double): Num = Num(null, value)

            /**
             * A non-positive scale is already whole ("1E3" is 1000); otherwise the unscaled digits
             * go over a power of ten.
             */
            fun of(value: BigDecimal): Num =
                if (value.scale() <= 0) of(value.toBigIntegerExact(), BigInteger.ONE)
                else of(value.unscaledValue(), BigInteger.TEN.pow(value.scale()))

            fun of(numerator: BigInteger, denominator: BigInteger): Num {
                var n = numerator; var d = denominator
                // The sign moves to the numerator and the gcd divides out: 6/-4 becomes -3/2, and
                // 0/5 becomes 0/1. Reducing every value is what lets format spot whole results by
                // a denominator of one.
                if (d.signum() < 0) { n = n.negate(); d = d.negate() }
                val g = n.gcd(d)
                if (g.signum() != 0 && g != BigInteger.ONE) { n /= g; d /= g }
                return Num(Pair(n, d), 0.0)
            }
        }
    }
}
