package com.norberia.calculators.uiview.display

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.norberia.calculators.R
import com.norberia.calculators.uiview.DisplayTextListener

/**
 * CalculateDisplay showing the EditText together with fraction and decimal results.
 */
class ScoreDisplayLayout : BaseDisplayEditTextLayout {

    /**
     * These views are assigned in setupScore, which must run before the other methods.
     */
    private lateinit var mMixedNum: TextView         // Mixed fraction
    private lateinit var mMixedTop: TextView         //     top number
    private lateinit var mMixedBottom: TextView      //     bottom number
    private lateinit var mDecimal: TextView          // Decimal value
    private lateinit var mImproperTop: TextView      // Improper fraction
    private lateinit var mImproperBottom: TextView   //             bottom number

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Setup score display, which includes the EditText and the other TextView displays.
     *
     * @param context active context.
     * @param allowTouch true -> Score display can be touched.
     *                   false -> NOT allow to touch Score display.
     * @param listener functional interface onTextChanged().
     */
    fun setupScore(context: Context, allowTouch: Boolean, listener: DisplayTextListener) {
        setupEditor(
            context = context,
            editTextId = R.id.score_edit_text_display,
            editTextScrollId = R.id.score_scroll_edit_text,
            allowTouch = allowTouch,
            listener = listener
        )
        mMixedNum = findViewById(R.id.score_mixed_num)
        mMixedTop = findViewById(R.id.score_mixed_top)
        mMixedBottom = findViewById(R.id.score_mixed_bottom)
        mDecimal = findViewById(R.id.score_decimal_text)
        mImproperTop = findViewById(R.id.score_improper_top)
        mImproperBottom = findViewById(R.id.score_improper_bottom)
    }

    /**Set the color of the text in all Score displays. */
    fun setScoreTextColor(color: Int) {
        setDisplayEditTextColor(color)
        mImproperTop.setTextColor(color)
        mImproperBottom.setTextColor(color)
        mMixedNum.setTextColor(color)
        mMixedTop.setTextColor(color)
        mMixedBottom.setTextColor(color)
        mDecimal.setTextColor(color)
    }

    /**
     * Set values for all displays, including the improper and mixed fraction texts and the decimal text.
     *
     * @param improper the texts (numerator, denominator) of the improper fraction.
     * @param mixed the texts (whole number, numerator, denominator) of the mixed fraction.
     * @param decimal  the text of the decimal number.
     * */
    fun setScoreValues(improper: Array<String>, mixed: Array<String>, decimal: String) {
        // A non-empty improper array needs at least two entries; an empty one keeps the previous
        // texts.
        if (improper.isNotEmpty()) {
            mImproperTop.text = improper[0]
            mImproperBottom.text = improper[1]
        }
        // The decimal text is always replaced, even when both arrays are empty.
        mDecimal.text = decimal
        // A non-empty mixed array needs at least three entries: whole number, numerator and
        // denominator.
        if (mixed.isNotEmpty()) {
            mMixedNum.text = mixed[0]
            mMixedTop.text = mixed[1]
            mMixedBottom.text = mixed[2]
        }
    }

    /**
     * The result views are zeroed first, so any text-change callback fired by resetToDefault runs
     * after them.
     */
    override fun clear() {
        mImproperTop.text = "0"
        mImproperBottom.text = "0"
        mMixedNum.text = "0"
        mMixedTop.text = "0"
        mMixedBottom.text = "0"
        mDecimal.text = "0"
        resetToDefault()
    }
}
