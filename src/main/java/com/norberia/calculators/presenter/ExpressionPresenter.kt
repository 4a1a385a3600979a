/*
 * Evaluates a typed expression and hands the view its result as a fraction, a mixed number and a
 * decimal, or an error message. Input that is exactly four slash-joined integers is refused before
 * evaluation; any exception is caught and shown as an error.
 */
package com.norberia.calculators.presenter

import com.norberia.calculators.mvp.BaseExpressionPresenter
import com.norberia.calculators.engine.expression.ExpressionEvaluator
import com.norberia.calculators.utils.InputChecker
import java.util.regex.Pattern

class ExpressionPresenter : BaseExpressionPresenter() {

    private val calculator = ExpressionEvaluator()
    private val fractionPattern: Pattern = Pattern.compile("-?\\d+\\/-?\\d+")
    /**
     * matches() tests the whole string, so "1/2/3/4" is refused but "1/2/3/4+1" goes on to the
     * evaluator.
     */
    private val mixedFractionPattern: Pattern = Pattern.compile("-?\\d+\\/-?\\d+\\/-?\\d+\\/-?\\d+")
    override fun onDestroy() {
    }

    override fun calculate(expression: String, mixed: Boolean) {
        val matcher = mixedFractionPattern.matcher(expression)
        if (matcher.matches()) {
            viewRef()!!.get()!!.showError("表达式错误")
            return
        }

        try {
            val result = calculator.evaluate(expression)

            // Unfilled slots become empty strings before display, so a plain-number result sends
            // empty fraction and mixed arrays.
            val nums = arrayOfNulls<String>(2)
            val numsMixed = arrayOfNulls<String>(3)
            val decimal: String

            val matcher = fractionPattern.matcher(result)

            if (matcher.matches()) {
                val split = result.split("/")

                nums[0] = split[0]
                nums[1] = split[1]

                // For "7/2" the remainder is 1, giving mixed parts "3", "1", "2" and decimal
                // "3.5"; for "4/2" it is 0, giving "", "4", "2". A denominator of "0" throws
                // ArithmeticException here.
                val remainder = split[0].toLong() % split[1].toLong()
                if (remainder > 0) {
                    numsMixed[0] = (split[0].toLong() / split[1].toLong()).toString()
                    numsMixed[1] = remainder.toString()
                    numsMixed[2] = split[1]
                } else {
                    numsMixed[0] = ""
                    numsMixed[1] = split[0]
                    numsMixed[2] = split[1]
                }
                decimal = (split[0].toDouble() / split[1].toDouble()).toString()
                viewRef()!!.get()!!.showFileResult(nums.map { it ?: "" }.toTypedArray(), numsMixed.map { it ?: "" }.toTypedArray(), decimal)
            } else if (InputChecker.isNumeric(result)) {
                decimal = result.toDouble().toString()
                viewRef()!!.get()!!.showFileResult(nums.map { it ?: "" }.toTypedArray(), numsMixed.map { it ?: "" }.toTypedArray(), decimal)
            }

        } catch (e: ArithmeticException) {
            e.printStackTrace()
            viewRef()!!.get()!!.showError("表达式出错")
        } catch (e: Exception) {
            e.printStackTrace()
            viewRef()!!.get()!!.showError("计算出错")
        }
    }

}
