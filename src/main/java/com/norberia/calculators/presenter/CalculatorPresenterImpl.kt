/*
 * Runs every calculator action through one shared ExpressionEvaluator, one main-thread Handler,
 * and a SoundPlayer and DaoUtils that prepare builds. Until prepare has run with a view attached,
 * those two stay null, so sounds, read-outs and history do nothing. Each evaluation first copies
 * the stored deg/rad flag into the evaluator. A final result is read out by posting one delayed
 * sound per token, and key presses, reset and release cancel whatever is still queued.
 */
package com.norberia.calculators.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import com.norberia.calculators.base.BasePresenter
import com.norberia.calculators.bean.HistoryBean
import com.norberia.calculators.contract.CalculatorPresenter
import com.norberia.calculators.dao.DaoUtils
import com.norberia.calculators.engine.expression.ExpressionEvaluator
import com.norberia.calculators.mvp.CalculatorView
import com.norberia.calculators.sound.SoundPlayer
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.pelverix.body.GlobalConfigMgr
import java.math.BigDecimal

/**
 * Evaluates what the pages type: quietly as a preview while typing, and on "=" as the final result,
 * which is saved to the history and, when asked, read out token by token.
 */
class CalculatorPresenterImpl : BasePresenter<CalculatorView>(), CalculatorPresenter {
    /**
     * Shared by calculate and spellNumber; its radians flag is reassigned before each use, so a
     * mode switch applies from the next evaluation.
     */
    private val evaluator = ExpressionEvaluator()
    /**
     * Only speak posts here, so removeCallbacksAndMessages(null) cancels just the queued read-out
     * tokens.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var soundPlayer: SoundPlayer? = null
    private var daoUtils: DaoUtils? = null

    private val view: CalculatorView? get() = viewRef()?.get()

    override fun prepare() {
        // The player and DAO are built on the application context, not the page's; with no view
        // attached both stay null.
        val context = view?.context?.applicationContext ?: return
        soundPlayer = SoundPlayer(context)
        daoUtils = DaoUtils(context)
    }

    override fun calculate(expression: String, isFinal: Boolean, speak: Boolean) {
        val view = view ?: return
        evaluator.radians = PrivacyConsentChecker.isDegRadMode(view.context)
        if (!isFinal) {
            // A preview tolerates what is still being typed: trailing operators are dropped and
            // open brackets are closed; anything that still fails shows no preview.
            val input = expression.trimEnd('+', '-', '×', '÷', '^', '(', '/', '√')
            // The trim removes a whole trailing run, so 3+4×( is evaluated as 3+4; anything still
            // rejected gives an empty preview, never an error.
            val preview = try { evaluator.evaluate(input) } catch (e: Exception) { "" }
            // A result equal to its input adds nothing, so the preview line is blanked instead of
            // echoing it.
            view.showResult(if (preview == input) "" else preview)
            return
        }
        // ArithmeticException is caught ahead of Exception and gets its own message; in the other
        // order every error would reach the general handler.
        try {
            val result = evaluator.evaluate(expression)
            view.showFinalResult(result)
            // A row is stored only when evaluation changed the text.
            if (result != expression) daoUtils?.insertHistory(HistoryBean(null, expression, result))
            if (speak) speak(result)
        } catch (e: ArithmeticException) {
            view.showError("表达式出错")
        } catch (e: Exception) {
            view.showError("表达式错误")
        }
    }

    override fun playKeySound(key: String) {
        val context = view?.context ?: return
        if (PrivacyConsentChecker.isSoundEnabled(context)) soundPlayer?.play(key)
    }

    override fun spellNumber(expression: String) {
        val view = view ?: return
        try {
            evaluator.radians = PrivacyConsentChecker.isDegRadMode(view.context)
            val result = evaluator.evaluate(expression)
            // BigDecimal throws on a result that is not decimal text and toCapital throws from
            // 10^16 up; both end in the conversion error.
            view.showTransform(toCapital(BigDecimal(result)), result)
        } catch (e: Exception) {
            view.showError("无法转换为大写")
        }
    }

    override fun loadHistory() {
        view?.showHistory(daoUtils?.queryAllHistory())
    }

    override fun clearHistory() {
        daoUtils?.deleteAll()
    }

    /** A key press stops a read-out still in progress, and vibrates briefly while 按键震动 is on. */
    override fun onKeyPressed() {
        // Cleared before the view check, so a read-out stops even with no view attached.
        handler.removeCallbacksAndMessages(null)
        val context = view?.context ?: return
        if (GlobalConfigMgr.getShock(context)) {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(KEY_VIBRATION_MS)
        }
    }

    override fun reset() {
        handler.removeCallbacksAndMessages(null)
    }

    override fun release() {
        // Queued tokens are dropped before the player is released, so none fires on a released
        // player.
        handler.removeCallbacksAndMessages(null)
        soundPlayer?.release()
        daoUtils?.closeConnection()
    }

    /** The player overlaps quick calls, so the tokens are spaced out. */
    private fun speak(result: String) {
        // For a result of 12 the tokens are =, 1, ten, 2, played at 0, 400, 800 and 1200 ms.
        val tokens = listOf("=") + readTokens(result)
        tokens.forEachIndexed { i, token ->
            handler.postDelayed({ soundPlayer?.play(token) }, i * TOKEN_GAP_MS)
        }
    }

    companion object {
        private const val TOKEN_GAP_MS = 400L
        private const val KEY_VIBRATION_MS = 30L
        private val CAPITAL_DIGITS = "零壹贰叁肆伍陆柒捌玖"
        private val CAPITAL_UNITS = arrayOf("", "拾", "佰", "仟")
        /**
         * Group words are indexed from the lowest four-digit group; four entries cover 16 digits,
         * hence toCapital's 10^16 limit.
         */
        private val CAPITAL_GROUPS = arrayOf("", "万", "亿", "万亿")
        private val SOUND_UNITS = arrayOf("", "ten", "hundred", "thousand")
        private val SOUND_GROUPS = arrayOf("", "tenthousand", "hundredmillion")

        /**
         * The tokens SoundPlayer knows for a result: "fuhao" for the sign, the integer part in
         * place-value form (1205 reads 1 thousand 2 hundred 0 5), then "." and each decimal digit,
         * then "E" and the exponent.
         */
        fun readTokens(result: String): List<String> {
            val tokens = ArrayList<String>()
            val mantissa = result.substringBefore('E')
            var digits = mantissa
            if (digits.startsWith("-")) {
                tokens.add("fuhao")
                digits = digits.substring(1)
            }
            val whole = digits.substringBefore('.')
            // SOUND_GROUPS reaches only 12 digits, so longer or non-digit integer parts are read
            // digit by digit.
            if (whole.length <= 12 && whole.all { it.isDigit() }) {
                tokens.addAll(readWhole(whole.toLong()))
            } else {
                whole.forEach { tokens.add(it.toString()) }
            }
            if (digits.contains('.')) {
                tokens.add(".")
                digits.substringAfter('.').forEach { tokens.add(it.toString()) }
            }
            if (result.contains('E')) {
                tokens.add("E")
                // The exponent is read by recursion, so 1.5E-7 gives 1 . 5 E fuhao 7.
                tokens.addAll(readTokens(result.substringAfter('E')))
            }
            return tokens
        }

        private fun readWhole(value: Long): List<String> {
            if (value == 0L) return listOf("0")
            return spellGroups(value, { listOf(it.toString()) }, SOUND_UNITS, SOUND_GROUPS, listOf("0"))
        }

        /**
         * The Chinese capital-amount form, e.g. 1205.5 is 壹仟贰佰零伍元伍角, to the fen.
         */
        fun toCapital(number: BigDecimal): String {
            // Rounding comes first so sign, limit and cents all use the shown amount: -0.004
            // rounds to zero and gets no minus sign.
            val rounded = number.setScale(2, java.math.RoundingMode.HALF_UP)
            val abs = rounded.abs()
            if (abs >= BigDecimal("10000000000000000")) throw IllegalArgumentException("too large")
            val whole = abs.toBigInteger().toLong()
            val cents = abs.subtract(BigDecimal(whole)).movePointRight(2).toInt()
            val jiao = cents / 10
            val fen = cents % 10
            val sb = StringBuilder()
            if (rounded.signum() < 0) sb.append("负")
            // Only amounts under one yuan with cents skip the yuan part, so 0.05 gives 伍分 while 0
            // gives 零元整.
            if (whole > 0 || cents == 0) {
                val words = if (whole == 0L) listOf("零")
                else spellGroups(whole, { listOf(CAPITAL_DIGITS[it].toString()) }, CAPITAL_UNITS, CAPITAL_GROUPS, listOf("零"))
                words.forEach { sb.append(it) }
                sb.append("元")
            }
            if (cents == 0) {
                sb.append("整")
            } else {
                if (jiao > 0) sb.append(CAPITAL_DIGITS[jiao]).append("角")
                else if (whole > 0) sb.append("零")
                if (fen > 0) sb.append(CAPITAL_DIGITS[fen]).append("分")
            }
            return sb.toString()
        }

        /**
         * Place-value words for a positive number: groups of four digits, each with its group
         * word, and one zero word wherever zeros stand between non-zero digits.
         */
        private fun spellGroups(value: Long, digit: (Int) -> List<String>, units: Array<String>,
                                groups: Array<String>, zero: List<String>): List<String> {
            val words = ArrayList<String>()
            val parts = ArrayList<Int>()
            var rest = value
            while (rest > 0) {
                parts.add((rest % 10000).toInt())
                rest /= 10000
            }
            var pendingZero = false
            for (g in parts.indices.reversed()) {
                val part = parts[g]
                if (part == 0) {
                    // A zero group marks a zero only after earlier words; a trailing zero group
                    // adds nothing, since no later group writes the mark.
                    pendingZero = words.isNotEmpty()
                    continue
                }
                // One zero word covers a zero group plus the next group's leading zeros: 100000005
                // reads 1 hundredmillion 0 5.
                if (pendingZero || (words.isNotEmpty() && part < 1000)) words.addAll(zero)
                pendingZero = false
                var zeroInside = false
                var started = false
                for (k in 3 downTo 0) {
                    val d = part / Math.pow(10.0, k.toDouble()).toInt() % 10
                    // Leading zeros are left to the group-start rule and trailing zeros write
                    // nothing, so 1200 reads 1 thousand 2 hundred.
                    if (d == 0) {
                        if (started) zeroInside = true
                    } else {
                        if (zeroInside) words.addAll(zero)
                        words.addAll(digit(d))
                        if (units[k].isNotEmpty()) words.add(units[k])
                        zeroInside = false
                        started = true
                    }
                }
                if (groups[g].isNotEmpty()) words.add(groups[g])
            }
            return words
        }
    }
}
