/*
 * Basic keypad that passes each pressed button's label, unchanged, to a KeyClickListener.
 * bindButtons must run after inflation so that findViewById finds every button. Presses are
 * ignored until setKeyClickListener has been called.
 */
package com.norberia.calculators.uiview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.norberia.calculators.R

class SimpleKeysLayout : LinearLayout, View.OnClickListener {

    private val buttonIds = intArrayOf(
            R.id.st_c_btn, R.id.st_del_btn, R.id.st_percent_btn, R.id.st_div_btn, R.id.st_mul_btn,
            R.id.st_seven_btn, R.id.st_eight_btn, R.id.st_nine_btn, R.id.st_min_btn, R.id.st_four_btn,
            R.id.st_five_btn, R.id.st_six_btn, R.id.st_add_btn, R.id.st_one_btn, R.id.st_two_btn,
            R.id.st_three_btn, R.id.st_zero_btn, R.id.st_point_btn, R.id.st_equal_btn)
    private val buttons = arrayOfNulls<Button>(buttonIds.size)

    //按钮的文字被按到的时候告诉它的父控件
    private var keyListener: KeyClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    // 访问id进行将所有拥抱进行访问并赋值
    fun bindButtons() {
        // A bound first slot means the lookups already ran, so later calls do nothing and
        // listeners are not added twice.
        if (buttons[0] == null) {
            for (i in buttonIds.indices) {
                buttons[i] = findViewById(buttonIds[i])
                buttons[i]!!.setOnClickListener(this)
            }
        }
    }

    override fun onClick(v: View) { // 点击时根据外部绑定文字回显设计
        if (keyListener == null) {
            return
        }
        val button = v as Button
        // Unlike the scientific keypad, the label text is sent exactly as shown, so the display
        // receives whatever text each button shows.
        keyListener!!.onKeyClick(button.text.toString()) //按下的是哪个字符，要调用KeyClickListener接口的item调用键盘的输入方法
    }

    fun setKeyClickListener(keyClickListener: KeyClickListener) {
        this.keyListener = keyClickListener
    }
}
