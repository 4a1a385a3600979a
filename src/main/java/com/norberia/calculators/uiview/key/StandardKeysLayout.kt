/*
 * Standard keypad: every key in keyIds forwards its own lowercased label to the KeyClickListener
 * unchanged, so the text shown on a key is the token sent. bindViews must be called after the
 * children exist, to register this layout as the click handler for each id. Until
 * setKeyClickListener is called, clicks are dropped.
 */
package com.norberia.calculators.uiview.key

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class StandardKeysLayout : LinearLayout, View.OnClickListener {

    override fun onClick(v: View) {
        val text = (v as TextView).text.toString().toLowerCase()
        keyClickListener?.onKeySelected(text)
    }

    private val keyIds = intArrayOf(
        2131231251, 2131231252, 2131231263, 2131231253, 2131231265, 2131231254, 2131231261,
        2131231260, 2131231257, 2131231256, 2131231266, 2131231250, 2131231262, 2131231268, 2131231267, 2131231259,
        2131231269, 2131231264, 2131231255
    )

    /**
     * Filled in keyIds order; a non-null slot 0 marks the keys as already bound.
     */
    private val keyViews = arrayOfNulls<TextView>(keyIds.size)

    private var keyClickListener: KeyClickListener? = null

    fun setKeyClickListener(keyClickListener: KeyClickListener) {
        this.keyClickListener = keyClickListener
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    @SuppressLint("ResourceType")
    fun bindViews() {
        if (keyViews[0] == null) {
            var keyView: TextView?
            for (i in keyIds.indices) {
                keyView = findViewById(keyIds[i])
                this.keyViews[i] = keyView
                // The !! throws if any listed id is not among this layout's descendants.
                keyView!!.setOnClickListener(this)
            }
        }
    }
}
