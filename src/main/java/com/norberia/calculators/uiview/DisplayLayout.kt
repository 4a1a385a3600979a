/*
 * Holds the expression editor and a result text view. Keys change the editor through insertText,
 * deleteBackward and the set and clear methods, and callers read it back through the getters.
 * initViews must run before any other method, since each one dereferences the views with !!. The
 * editor is disabled and its soft keyboard suppressed, so its text changes only through these
 * methods. After each change a TextWatcher strips spans and moves the cursor inside a trailing
 * "()" or before the "°" of "(°)".
 */
package com.norberia.calculators.uiview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.norberia.calculators.R
import com.norberia.calculators.utils.OperatorChecker

class DisplayLayout : LinearLayout {
    private var editText: EditText? = null
    private var textView: TextView? = null
    private var scrollView: ScrollView? = null
    /**
     * Holds the cursor index read at the start of afterTextChanged, because the setText call
     * inside the watcher resets the selection.
     */
    private var cursorPosition = 0
    /**
     * False only while the watcher calls setText itself, so the nested afterTextChanged returns at
     * once instead of recursing.
     */
    private var listening = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun getEditTextStr(): String {
        return editText!!.text.toString()
    }

    fun getTextViewStr(): String {
        return textView!!.text.toString()
    }

    fun initViews(context: Context) {
        editText = findViewById(R.id.display_editText)
        textView = findViewById(R.id.display_text)
        scrollView = findViewById(R.id.editTextScrollView)

        //禁用输入
        editText!!.isEnabled = false
        //光标显示问题
        editText!!.requestFocus()
        editText!!.requestFocusFromTouch()

        val helper = EditTextHelper.with(editText!!)
        helper.setup()
        helper.delegate.apply()

        //去掉显示SoftKeyboard
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // setShowSoftInputOnFocus is looked up by reflection and invoked with false so that
            // focus does not raise the keyboard. Any exception is only printed.
            val m = EditText::class.java.getMethod(
                    "setShowSoftInputOnFocus", Boolean::class.javaPrimitiveType)
            m.isAccessible = true
            m.invoke(editText, false)
            imm?.hideSoftInputFromWindow(editText!!.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        editText!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(ss: Editable) {
                if (!listening) {
                    return
                }
                cursorPosition = editText!!.selectionStart
                ss.clearSpans()
                listening = false
                editText!!.setText(ss)
                listening = true
                // For example, inserting "sin()" into empty text leaves the cursor at 5, and the
                // last two characters are "()", so the cursor moves to 4, between the parentheses.
                // With "sin(°)" the first check sees "°)", then the cursor moves from 6 to 4, just
                // before "°".
                if (cursorPosition >= 2 && ss.toString().substring(cursorPosition - 2, cursorPosition) == "()") {
                    cursorPosition = cursorPosition - 1
                } else if (cursorPosition >= 3 && ss.toString().substring(cursorPosition - 3, cursorPosition) == "(°)") {
                    cursorPosition = cursorPosition - 2
                }
                editText!!.setSelection(cursorPosition)
            }
        })
    }

    fun insertText(str: String) {
        // With no selection the text goes in at the cursor, and with a range it replaces that
        // range. Either way the TextWatcher runs next and may shift the cursor.
        val selectionStart = editText!!.selectionStart
        val selectionEnd = editText!!.selectionEnd
        if (selectionStart == selectionEnd) {
            editText!!.text.insert(selectionStart, str)
        } else {
            editText!!.text.replace(selectionStart, selectionEnd, str)
        }
    }

    fun setTextView(text: String) {
        textView!!.text = text
    }

    fun setEditTextView(text: String) {
        editText!!.setText(text)
        editText!!.setSelection(text.length)
        // Scrolls the editor's container back to its origin so the view does not keep an old
        // scroll offset after the text is replaced.
        scrollView!!.scrollTo(0, 0)
    }

    fun deleteBackward() {
        val expression = editText!!.text
        var selectionStart = editText!!.selectionStart
        val selectionEnd = editText!!.selectionEnd

        //判断是错误的表达式是否删除回重来
        if (OperatorChecker.isValidExpression(expression.toString())) {
            if (selectionStart == selectionEnd) {
                // With the cursor at the start and nothing selected, there is nothing to delete.
                if (selectionStart <= 0) {
                    return
                }

                //一次删除两个字符
                if (expression[selectionStart - 1] == '°') {
                    selectionStart--
                }
                expression.delete(selectionStart - 1, selectionEnd)
            } else {
                expression.delete(selectionStart, selectionEnd)
            }
        } else {
            editText!!.setText("")
        }
    }

    /**
     * Clears both the expression and the result, whereas clearEditor leaves the result text in
     * place.
     */
    fun clearAll() {
        editText!!.setText("")
        textView!!.text = ""
    }

    fun clearEditor() {
        editText!!.setText("")
    }
}
