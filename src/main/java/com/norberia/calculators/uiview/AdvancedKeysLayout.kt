/*
 * Scientific keypad that turns each button press into the text to insert and passes it to a
 * KeyClickListener. bindButtons must run after the layout is inflated and before presses can reach
 * onClick. Until setKeyClickListener is called, presses are dropped. The sin, cos and tan keys
 * read AngleModeStore on every press, so a change of angle mode applies to the next press without
 * rebinding.
 */
package com.norberia.calculators.uiview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.norberia.calculators.R
import com.norberia.calculators.utils.AngleModeStore

class AdvancedKeysLayout : LinearLayout, View.OnClickListener, View.OnLongClickListener {

    /**
     * Every id must match a Button inside this layout, because bindButtons dereferences each
     * lookup with !! and a missing id throws.
     */
    private val buttonIds = intArrayOf(
            R.id.sc_n_btn, R.id.sc_cube_btn, R.id.sc_square_btn, R.id.sc_pi_btn, R.id.sc_c_btn,
            R.id.sc_sin_btn, R.id.sc_lift_btn, R.id.sc_right_btn, R.id.sc_e_btn, R.id.sc_del_btn,
            R.id.sc_cos_btn, R.id.sc_seven_btn, R.id.sc_eight_btn, R.id.sc_nine_btn, R.id.sc_div_btn,
            R.id.sc_tan_btn, R.id.sc_four_btn, R.id.sc_five_btn, R.id.sc_six_btn, R.id.sc_mult_btn,
            R.id.sc_ln_btn, R.id.sc_one_btn, R.id.sc_two_btn, R.id.sc_three_btn, R.id.sc_min_btn,
            R.id.sc_log_btn, R.id.sc_zero_btn, R.id.sc_point_btn, R.id.sc_equal_btn, R.id.sc_add_btn)
    private val buttons = arrayOfNulls<Button>(buttonIds.size)

    private var keyListener: KeyClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bindButtons() {
        // A non-null first slot marks the array as bound, so repeated calls skip the lookups and
        // do not register listeners twice.
        if (buttons[0] == null) {
            for (i in buttonIds.indices) {
                buttons[i] = findViewById(buttonIds[i])
                buttons[i]!!.setOnClickListener(this)
            }
        }
    }

    override fun onClick(v: View) {
        if (keyListener == null) {
            return
        }
        val inputContent: String
        val button = v as Button
        // The mapping goes by the button's visible label, not its id, so renaming a label changes
        // what is sent. Any label not matched here is sent lowercased, so a key showing "7" sends
        // "7".
        when (button.text.toString()) {
            "tan" -> if (AngleModeStore.isDegreeMode(context)) {
                inputContent = button.text.toString().toLowerCase()+"(°)"
            } else {
                inputContent = button.text.toString().toLowerCase()+"()"
            }
            "ln", "lg" ->
                inputContent = button.text.toString().toLowerCase()+"()"
            "sin" -> if (AngleModeStore.isDegreeMode(context)) {
                inputContent = "sin(°)"
            } else {
                inputContent = "sin()"
            }
            "cos" -> if (AngleModeStore.isDegreeMode(context)) {
                inputContent = "cos(°)"
            } else {
                inputContent = "cos()"
            }
            "n!" ->
                inputContent = "!"
            "√×" ->
                inputContent = "√"
            else -> inputContent = button.text.toString().toLowerCase()
        }
        keyListener!!.onKeyClick(inputContent)
    }

    fun setKeyClickListener(keyClickListener: KeyClickListener) {
        this.keyListener = keyClickListener
    }

    /**
     * Returning false leaves a long press unconsumed, and bindButtons registers no long-click
     * listener.
     */
    override fun onLongClick(v: View): Boolean {
        return false
    }
}
