/*
 * Tests the rules under the more-tab screens without any activity: ExpressionPresenter for
 * fraction results, RelativePresenter for kinship chains and NumberTextUtils for spoken numbers.
 * The presenters report to small views implemented here, which record what they were given so the
 * tests can read it back.
 */
package com.norberia.calculators

import android.content.Context
import com.norberia.calculators.mvp.CalculatorView2
import com.norberia.calculators.mvp.ExpressionView
import com.norberia.calculators.presenter.ExpressionPresenter
import com.norberia.calculators.presenter.RelativePresenter
import com.norberia.calculators.sound.NumberTextUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the more-tab screens rest on: fractions, kinship chains, spoken numbers. */
@RunWith(RobolectricTestRunner::class)
class MoreRulesTest {

    /**
     * Keeps the last result as one flat list: improper numerator and denominator, then the mixed
     * whole, numerator and denominator, then the decimal.
     */
    private class FractionView : ExpressionView {
        var shown: List<String> = emptyList()
        var error = ""
        override fun getContext(): Context = RuntimeEnvironment.getApplication()
        override fun showError(message: String) { error = message }
        override fun showFileResult(improper: Array<String>, mixed: Array<String>, decimal: String) {
            shown = improper.toList() + mixed.toList() + decimal
        }
    }

    private fun fraction(expression: String): FractionView {
        val view = FractionView()
        // The view is attached before calculate, so the results have somewhere to go.
        ExpressionPresenter().apply { attachView(view) }.calculate(expression, true)
        return view
    }

    @Test
    fun fractionRules() {
        // 5/6 has a mixed whole of "0", and the decimal is the full double value rather than a
        // rounded one.
        assertEquals(listOf("5", "6", "0", "5", "6", "0.8333333333333334"), fraction("1/2+1/3").shown)
        // 7/2 is 3 and 1/2 as a mixed number.
        assertEquals(listOf("7", "2", "3", "1", "2", "3.5"), fraction("7/2").shown)
        // For a negative fraction the mixed whole is empty and the sign stays on the numerator.
        assertEquals(listOf("-7", "2", "", "-7", "2", "-3.5"), fraction("-7/2").shown)
        // Division by zero, too many bars and a malformed operand each give their own message.
        assertEquals("表达式出错", fraction("1/0").error)
        assertEquals("表达式错误", fraction("1/2/3/4").error)
        assertEquals("计算出错", fraction("1/+").error)
    }

    @Test
    fun kinshipChains() {
        val presenter = RelativePresenter()
        presenter.attachView(object : CalculatorView2 {
            override fun getContext(): Context = RuntimeEnvironment.getApplication()
            override fun showResult(text: String) {}
        })
        // Loads the relation table that resolveRelation looks up; the test calls it first.
        presenter.loadRelations()
        // Each "的" step moves one relation along the chain that starts at "我".
        assertEquals("曾祖父", presenter.resolveRelation("我的爸爸的爸爸的爸爸"))
        assertEquals("内甥女", presenter.resolveRelation("我的妻子的姐姐的女儿"))
        // A step past a combined term goes on from that term's own row.
        assertEquals("妈妈", presenter.resolveRelation("我的爸爸的儿子的妈妈"))
        // An ambiguous answer lists every candidate, joined by "/".
        assertEquals("姐夫/妹夫/丈夫", presenter.resolveRelation("我的妈妈的女儿的丈夫"))
        // A term with no entry gives an empty string rather than an error.
        assertEquals("", presenter.resolveRelation("我的朋友的爸爸"))
    }

    @Test
    fun spokenNumbers() {
        // Chinese numerals become digits, including the 万 unit and an implied trailing place:
        // 一万两千五 is 12500.
        assertEquals("12500", NumberTextUtils.convertChinese2Number("一万两千五"))
        assertEquals("3.5", NumberTextUtils.convertChinese2Number("三点五"))
        // A spoken operator becomes ×, and 零 marks a skipped place: 一千零五 is 1005.
        assertEquals("1005×15", NumberTextUtils.convertChinese2Number("一千零五乘以十五"))
        // 亿 and 万 units combine to 120000000, while digits read one by one, 一二五零零, give 12500.
        assertEquals("120000000-12500", NumberTextUtils.convertChinese2Number("一亿两千万减一二五零零"))
        // Any Chinese character counts, even a measure word after a digit.
        assertTrue(NumberTextUtils.containsChinese("3个"))
        assertFalse(NumberTextUtils.containsChinese("3+5"))
    }
}
