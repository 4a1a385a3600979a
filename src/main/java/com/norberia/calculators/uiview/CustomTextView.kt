/*
 * A text view that loads the bundled Helvetica font from assets and applies it bold in each of its
 * three constructors, so the font is set whether the view is built in code or inflated from XML.
 */
package com.norberia.calculators.uiview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 自定义字体样式
 */
class CustomTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        applyFont()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyFont()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyFont()
    }

    private fun applyFont() {
        // Reads the asset anew for every instance.
        setTypeface(Typeface.createFromAsset(context.assets, "fonts/helvetica.ttf"), Typeface.BOLD)
    }
}
