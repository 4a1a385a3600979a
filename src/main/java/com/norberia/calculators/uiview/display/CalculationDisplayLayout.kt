package com.norberia.calculators.uiview.display

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.norberia.calculators.R
import com.norberia.calculators.uiview.DisplayTextListener

class CalculationDisplayLayout : BaseDisplayEditTextLayout {

    private lateinit var displayText: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Setup TextView CalculateDisplay and EditText CalculateDisplay.
     *
     * @param context context.
     * @param allowTouch true -> EditText CalculateDisplay can be touched.
     *                   false -> EditText CalculateDisplay can NOT be touched.
     * @param listener functional-interface onTextChanged().
     */
    fun setupDisplay(context: Context, allowTouch: Boolean, listener: DisplayTextListener) {
        // Must be called before the other methods, since displayText is assigned here.
        setupEditor(
            context = context,
            editTextId = R.id.edit_text_display,
            editTextScrollId = R.id.scroll_edit_text,
            allowTouch = allowTouch,
            listener = listener
        )
        displayText = findViewById(R.id.display_text)
    }

    /***Set TextView CalculateDisplay text as empty, and show the given text in the EditText CalculateDisplay without notifying the listener. */
    fun resetDisplay(text: String) {
        setTextView("")
        // The listener is not told of this text; the next inputText turns forwarding back on.
        setTextSilently(text)
    }

    /*** Set the text in TextView CalculateDisplay. */
    fun setDisplayText(text: String) = setTextView(text)

    private fun setTextView(text: String) {
        displayText.text = text
    }

    /*** Get the string of TextView text. */
    val textViewStr: String get() = displayText.text.toString()

    /**Set the color of the text in both EditText and TextView CalculateDisplay. */
    fun setDisplayTextColor(color: Int) {
        setDisplayEditTextColor(color)
        displayText.setTextColor(color)
    }

    override fun clear() {
        // This reset goes through setText, so the text-change callback runs unless a silent update
        // is pending.
        resetToDefault()
        displayText.text = ""
    }
}
