package com.norberia.calculators.uiview.display

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import com.norberia.calculators.utils.InputChecker
import com.norberia.calculators.uiview.DisplayTextListener

/**
 * Subclasses must call setupEditor before any other member, because displayEditText and
 * editTextScrollView are only assigned there.
 */
abstract class BaseDisplayEditTextLayout : LinearLayout {

    private lateinit var displayEditText: DisplayEditText
    private lateinit var editTextScrollView: ScrollView
    /**
     * Set by setTextSilently and cleared by the next inputText; until then text changes are not
     * passed to the external listener.
     */
    private var programmaticUpdate = false
    private var defaultText = "0"

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)



    //-----------------------EditText View-----------------------//
    /**
     * Set the text displayed in the editable CalculateDisplay.
     */
    private fun setEditTextView(text: String) {
        displayEditText.setText(text)
        displayEditText.setSelection(text.length)
        editTextScrollView.fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Backspace: delete text based on its current selection in the CalculateDisplay.
     * Clear the CalculateDisplay if it is empty.
     */
    fun onBackspace() {
        val editText = displayEditText.text
        val cursorStartPos = displayEditText.selectionStart
        val cursorEndPos = displayEditText.selectionEnd
        val isEmpty = editText.toString() == ""
        if (!isEmpty) {
            // With no selection and the cursor at 0, nothing is deleted and clear() is skipped.
            if (cursorStartPos == cursorEndPos) {
                if (cursorStartPos > 0) {
                    val temPos = cursorStartPos - 1
                    // When the character before the cursor is '°', it goes together with the
                    // character before it, e.g. "30°" with the cursor at the end becomes "3".
                    val pos = if (editText!![temPos] == '°') temPos else cursorStartPos
                    editText.delete(pos - 1, cursorStartPos)
                } else return
            } else editText!!.delete(cursorStartPos, cursorEndPos)
        }
        // Also reached when the text was already empty, so an empty display is always reset
        // through clear().
        if (editText!!.isEmpty()) {
            clear()
        }
    }

    abstract fun clear()

    /*** Get text in the editable CalculateDisplay as String. */
    val editTextStr: String get() = displayEditText.text.toString()

    /***Set the default text and show it in the EditText CalculateDisplay. */
    fun setDefaultText(default: String) {
        defaultText = default
        setEditTextView(defaultText)
    }

    /***Set the gravity of the text in EditText CalculateDisplay. */
    fun setDisplayEditGravity(gravity: Int) = displayEditText.setGravity(gravity)

    /***Set the color of the text in EditText CalculateDisplay. */
    fun setDisplayEditTextColor(color: Int) = displayEditText.setTextColor(color)

    /**
     * Set the mode for EditText CalculateDisplay: Calculation or visualization.
     *
     * @param calculation true -> Calculation mode,
     *                false -> Visualization mode.
     */
    fun setDisplayEditTextMode(calculation: Boolean) = displayEditText.setCalculation(calculation)

    /***Set on-click listener on the EditText CalculateDisplay. */
    fun setDisplayEditTextOnClickListener(listener: View.OnClickListener) =
        displayEditText.setOnClickListener(listener)

    /**
     * Configure the editable display, prevent the keyboard from popping up, and
     * attach a listener for text changes.
     *
     * @param context associated context (for input manager access)
     * @param editTextId resource id of the EditText widget
     * @param editTextScrollId resource id of the ScrollView wrapping the EditText
     * @param allowTouch whether the EditText should accept input and focus
     * @param listener callback triggered whenever the text changes
     */
    @SuppressLint("ClickableViewAccessibility")
    protected fun setupEditor(
        context: Context,
        editTextId: Int,
        editTextScrollId: Int,
        allowTouch: Boolean,
        listener: DisplayTextListener
    ) {
        displayEditText = findViewById(editTextId)
        // The callback reads editTextScrollView, which is assigned below; the text must not change
        // before that assignment.
        displayEditText.setTextChangListener(object : DisplayTextListener {
            override fun accept(str: CharSequence) {
                editTextScrollView.fullScroll(ScrollView.FOCUS_DOWN)
                // Scrolling still happens during a silent update; only the external listener is
                // skipped.
                if (!programmaticUpdate) {
                    listener.accept(str)
                }
            }
        })
        editTextScrollView = findViewById(editTextScrollId)
        // Lets the ScrollView take focus before the EditText, together with FocusOnTouchListener
        // below.
        editTextScrollView.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        editTextScrollView.setOnTouchListener(FocusOnTouchListener)
        // With allowTouch false the EditText takes no focus and shows no cursor, so text changes
        // only come from this class.
        displayEditText.isEnabled = allowTouch
        displayEditText.isFocusable = allowTouch
        displayEditText.isFocusableInTouchMode = allowTouch
        displayEditText.isCursorVisible = allowTouch
        val text = displayEditText.text
        if (!text.isNullOrEmpty()) {
            displayEditText.setSelection(displayEditText.text!!.length)
        }
        // Any failure here is only printed and setup continues.
        try { // disable soft keyboard from appearing
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val method = EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(displayEditText, false)
            inputManager.hideSoftInputFromWindow(displayEditText.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun resetToDefault() = setEditTextView(defaultText)

    /**
     * Determines whether to insert or replace characters based on the current
     * display text, its last character, its selection and the provided input.
     * When the display shows "0", operators and other non-numeric input replace it.
     *
     * @param str the text to add or replace
     * @param replace whether numeric input should replace the default "0"
     */
    fun inputText(str: String, replace: Boolean) {
        if (programmaticUpdate) {
            // After a silent update, an operator or "%" goes on from the shown result; other
            // input restarts from the default text.
            if (!InputChecker.isOperator(str) && str != "%") {
                resetToDefault()
            }
            programmaticUpdate = false
        }
        val text = displayEditText.text!!
        // Requires non-empty text: last() throws on an empty sequence.
        val lastPart = text.last().toString()
        val strText = displayEditText.text.toString()
        val isLastNum = InputChecker.isNumeric(lastPart)
        val curOperator = InputChecker.isOperator(str)
        val curNum = if (!curOperator) InputChecker.isNumeric(str) else false
        if (isLastNum && curNum) {
            if (!replace || strText != "0") {
                // A digit after a digit is typed on, e.g. "12" plus "2" gives "122".
                displayEditText.text!!.insert(displayEditText.selectionStart, str)
            } else {
                // The default "0" is replaced, e.g. "0" plus "5" gives "5".
                displayEditText.text!!.replace(strText.lastIndex, strText.length, str)
            }
        } else if ((strText == "0" && curOperator) ||
            (strText == "0" && !curOperator && !curNum)) {
            setEditTextView(str)
        } else {
            val selectionStart = displayEditText.selectionStart
            val selectionEnd = displayEditText.selectionEnd
            if (selectionStart == selectionEnd) {
                displayEditText.text!!.insert(selectionStart, str)
            } else {
                // A selection is overwritten by the input.
                displayEditText.text!!.replace(selectionStart, selectionEnd, str)
            }
        }
    }

    /*** Update the displayed text without firing external listeners. */
    protected fun setTextSilently(text: String) {
        // The flag stays set after this call; it is only cleared by the next inputText.
        programmaticUpdate = true
        setEditTextView(text)
    }

    /**
     * Removes characters from start (inclusive) to end (exclusive). If at most
     * one character remains, the display is cleared.
     */
    fun deleteRange(start: Int, end: Int) {
        val text = displayEditText.text!!
        text.delete(start, end)
        // One remaining character also counts as cleared, e.g. deleting range 1 to 3 from "12+"
        // leaves "1", then clear() runs.
        if (text.length <= 1) {
            clear()
        }
    }

    private object FocusOnTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            view.requestFocusFromTouch()
            // Returning false leaves the event to the ScrollView so it still scrolls.
            return false
        }
    }
}
