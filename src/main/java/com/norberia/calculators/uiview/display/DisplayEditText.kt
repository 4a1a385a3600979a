/*
 * Colors operator, bracket and separator characters of the edited text in orange and passes the
 * text to a listener. In calculation mode, each non-empty change other than "0" is recolored and
 * then re-applied with setText. The listener hears of it only when the text does not end in an
 * operator. In visualization mode, each non-empty change goes straight to the listener without
 * coloring. The listener must be set with setTextChangListener, which also attaches text
 * auto-sizing between sizes 2 and 20.
 */
package com.norberia.calculators.uiview.display

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.norberia.calculators.utils.InputChecker
import com.norberia.calculators.uiview.DisplayTextListener
import com.norberia.calculators.uiview.TextAutoSizer
import java.util.regex.Matcher
import java.util.regex.Pattern

class DisplayEditText : AppCompatEditText {

    private var savedSelection = 0
    /**
     * Guards against re-entry: the setText call below fires afterTextChanged again, and with this
     * false that nested call neither recolors nor notifies the listener.
     */
    private var highlightEnabled = true
    private var calculationMode = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setCalculation(calculation: Boolean){ calculationMode = calculation }
    fun isCalculation(): Boolean = calculationMode

    /**
     * Monitor text change on the EditText CalculateDisplay.
     *
     * @param listener callback receiving the changed text
     */
    fun setTextChangListener(listener: DisplayTextListener) {
        TextAutoSizer.attach(this).apply {
            setMaxTextSize(20f)
            setMinTextSize(2)
        }
        addTextChangedListener(object: TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, after: Int) = Unit
            override fun afterTextChanged(editable: Editable) {
                if (editable.isNotEmpty()) {
                    if (isCalculation()) {
                        // In calculation mode, the text "0" is neither colored nor passed on.
                        if (highlightEnabled && editable.toString() != "0") {
                            val highlightString = "[+\\-×÷()/.,!^%√•]"  // "+ - × ÷ / ( ) , . ! ^ % √ •"
                            val pattern = Pattern.compile(highlightString)
                            val wordMatcher: Matcher = pattern.matcher(editable)
                            while (wordMatcher.find()) {
                                editable.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#ffff8800")),
                                    wordMatcher.start(),
                                    wordMatcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            // setText moves the cursor, so the caret position is saved first and
                            // restored afterwards, keeping mid-text edits in place.
                            savedSelection = selectionStart
                            highlightEnabled = false
                            setText(editable)  // apply text change to displayEditText
                            highlightEnabled = true
                            setSelection(savedSelection)
                            val lastPart = editable.last().toString()
                            // Passed on unless the last character is an operator. For example,
                            // "12+3" is passed on but "12+" is not.
                            if (!InputChecker.isOperator(lastPart)) {
                                listener.accept(editable)
                            }
                        }
                    } else {
                        // Visualization mode forwards every non-empty text, including one that
                        // ends in an operator.
                        listener.accept(editable)
                    }
                }
            }
        })
    }
}
