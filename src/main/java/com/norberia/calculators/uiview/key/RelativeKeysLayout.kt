/*
 * Keypad of relatives: bindViews wires the twelve keys listed in keyIds to this layout as their
 * click handler, and onClick turns the clicked key's view id into text for the registered
 * KeyClickListener. Ten keys send a fixed Chinese word chosen by their id, whatever their label
 * reads. The brother and sister keys instead send their own label, lowercased. Call bindViews
 * after the child views exist; until setKeyClickListener is called, clicks are silently dropped.
 */
package com.norberia.calculators.uiview.key

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norberia.calculators.R

class RelativeKeysLayout : LinearLayout, View.OnClickListener {

    /**
     * Dispatches on view id rather than on label text, so relabelling a key does not change what
     * it sends, except for the two label-driven keys. Ids not listed fall into the empty else
     * branch and send nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.key_husband -> {
                keyClickListener?.onKeySelected("丈夫")
            }
            R.id.key_wife -> {
                keyClickListener?.onKeySelected("妻子")
            }
            R.id.key_brother, R.id.key_sister -> {
                // Only these two keys pass their label through, so the listener receives whatever
                // text the layout shows on them; the cast assumes the clicked view is a TextView.
                keyClickListener?.onKeySelected((v as TextView).text.toString().toLowerCase())
            }
            R.id.key_mother -> {
                keyClickListener?.onKeySelected("妈妈")
            }
            R.id.key_father -> {
                keyClickListener?.onKeySelected("爸爸")
            }
            R.id.key_older_brother -> {
                keyClickListener?.onKeySelected("哥哥")
            }
            R.id.key_younger_brother -> {
                keyClickListener?.onKeySelected("弟弟")
            }
            R.id.key_older_sister -> {
                keyClickListener?.onKeySelected("姐姐")
            }
            R.id.key_younger_sister -> {
                keyClickListener?.onKeySelected("妹妹")
            }
            R.id.key_son -> {
                keyClickListener?.onKeySelected("儿子")
            }
            R.id.key_daughter -> {
                keyClickListener?.onKeySelected("女儿")
            }
            else -> {

            }
        }
    }


    /**
     * Order here only fixes each key's slot in keyViews; bindViews registers this layout as the
     * click handler for every entry.
     */
    private val keyIds = intArrayOf(
        R.id.key_husband, R.id.key_wife, R.id.key_brother, R.id.key_sister,
        R.id.key_father, R.id.key_mother,
        R.id.key_older_brother, R.id.key_younger_brother, R.id.key_older_sister, R.id.key_younger_sister,
        R.id.key_son, R.id.key_daughter
    )

    /**
     * Filled by bindViews; a non-null slot 0 doubles as the already-bound flag.
     */
    private val keyViews = arrayOfNulls<TextView>(keyIds.size)

    /**
     * Null until setKeyClickListener runs; every dispatch uses ?. so earlier clicks are ignored.
     */
    private var keyClickListener: KeyClickListener? = null

    fun setKeyClickListener(keyClickListener: KeyClickListener) {
        this.keyClickListener = keyClickListener
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    fun bindViews() {
        // Skips the lookup once the first slot is filled, so repeated calls do not rewire the
        // keys.
        if (keyViews[0] == null) {
            var keyView: TextView?
            for (i in keyIds.indices) {
                keyView = findViewById(keyIds[i])
                this.keyViews[i] = keyView
                // The !! throws if any id in keyIds is not among this layout's descendants, so
                // this must run after inflation.
                keyView!!.setOnClickListener(this)
            }
        }
    }
}
