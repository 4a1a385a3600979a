/*
 * Score keypad: bindViews wires each id in keyIds to onClick. onClick forwards the key's
 * lowercased label to the KeyClickListener. The one exception is the key whose label equals the
 * num_score_line string: it logs a score_line_click event through UMPostUtils and sends "/"
 * instead. The comparison text is read in each constructor, so every construction path has it
 * before any click arrives.
 */
package com.norberia.calculators.uiview.key

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvivel.umlibrary.UMPostUtils
import com.norberia.calculators.R

class ScoreKeysLayout : LinearLayout, View.OnClickListener {
    private val keyIds = intArrayOf(
        2131231163, 2131231166, 2131231186, 2131231187, 2131231169, 2131231188, 2131231171,
        2131231184, 2131231183, 2131231173, 2131231172, 2131231189, 2131231161, 2131231185, 2131231192, 2131231190,
        2131231178, 2131231193
    )

    private val keyViews = arrayOfNulls<TextView>(keyIds.size)

    private var keyClickListener: KeyClickListener? = null

    fun setKeyClickListener(keyClickListener: KeyClickListener) {
        this.keyClickListener = keyClickListener
    }

    /**
     * Empty only until the constructor body runs; onClick compares lowercased labels against it
     * exactly.
     */
    private var scoreLineText: String = ""

    constructor(context: Context) : super(context) {
        scoreLineText = resources.getString(R.string.num_score_line)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scoreLineText = resources.getString(R.string.num_score_line)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        scoreLineText = resources.getString(R.string.num_score_line)
    }


    fun bindViews() {
        // Runs the lookup once, with a non-null slot 0 as the bound flag; the !! below throws if
        // an id is absent from this layout's descendants.
        if (keyViews[0] == null) {
            var keyView: TextView?
            for (i in keyIds.indices) {
                keyView = findViewById(keyIds[i])
                this.keyViews[i] = keyView
                keyView!!.setOnClickListener(this)
            }
        }
    }

    override fun onClick(v: View) {
        val clicked = (v as TextView).text.toString().toLowerCase()
        if (clicked == scoreLineText) {
            UMPostUtils.onEvent(context, "score_line_click")
            keyClickListener?.onKeySelected("/")
        } else {
            keyClickListener?.onKeySelected(clicked)
        }
    }


}
