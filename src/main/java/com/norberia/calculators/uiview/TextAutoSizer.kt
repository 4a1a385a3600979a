/*
 * attach, the only way to build one, registers it as text watcher and layout listener, so fit runs
 * after each edit and, posted, after each width change; the setters refit at once. fit measures in
 * pixels against the width inside the padding.
 */
package com.norberia.calculators.uiview

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.TextView

/**
 * Shrinks a TextView's text (sizes in sp) from the largest size down to the smallest until the
 * text fits the view's width, each time the text or the width changes.
 */
class TextAutoSizer private constructor(private val view: TextView) : TextWatcher {
    private var maxTextSize = 40f
    private var minTextSize = 12f

    fun setMaxTextSize(size: Float) {
        maxTextSize = size
        fit()
    }

    fun setMinTextSize(size: Int) {
        minTextSize = size.toFloat()
        fit()
    }

    private fun fit() {
        // Before the first layout the width is 0, so the largest size is set unmeasured.
        val available = view.width - view.paddingLeft - view.paddingRight
        var size = maxTextSize
        if (available > 0) {
            val paint = view.paint
            val scaled = view.resources.displayMetrics.scaledDensity
            val text = view.text.toString()
            // Steps down 1 sp at a time and stops at the smallest size even if the text still
            // overflows: with 40 and 12, text first fitting at 37 sp gets 37.
            while (size > minTextSize) {
                paint.textSize = size * scaled
                if (paint.measureText(text) <= available) break
                size -= 1f
            }
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    override fun afterTextChanged(s: Editable?) = fit()
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    companion object {
        fun attach(view: TextView): TextAutoSizer {
            val sizer = TextAutoSizer(view)
            view.addTextChangedListener(sizer)
            view.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
                if (right - left != oldRight - oldLeft) view.post { sizer.fit() }
            }
            return sizer
        }
    }
}
