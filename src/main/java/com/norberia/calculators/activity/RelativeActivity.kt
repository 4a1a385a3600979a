/*
 * Builds a relation chain from key presses and asks RelativePresenter to resolve it. Each key
 * label is appended to the display with the prefix "的", starting from the default text "我". The
 * display listener sends the text to presenter.queryRelation once it is long enough, and
 * showResult writes the answer back. inputCount tracks appended segments so that at most maxDigits
 * can be added, and onDestroy cancels any pending query before releasing the presenter.
 */
package com.norberia.calculators.activity

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.zenvivel.umlibrary.UMPostUtils
import com.norberia.calculators.R
import com.norberia.calculators.base.BaseMvpActivity
import com.norberia.calculators.presenter.RelativePresenter
import com.norberia.calculators.uiview.DisplayTextListener
import com.norberia.calculators.uiview.display.CalculationDisplayLayout
import com.norberia.calculators.uiview.key.KeyClickListener
import com.norberia.calculators.uiview.key.RelativeKeysLayout
import com.norberia.calculators.mvp.CalculatorView2

class RelativeActivity : BaseMvpActivity<RelativePresenter>(), CalculatorView2,
    KeyClickListener {
    /**
     * Counts appended segments: reset by "c", decremented by backspace, capped at maxDigits.
     */
    private var inputCount = 0
    private val maxDigits = 10
    /**
     * Minimum edit text length before a query is sent or before backspace removes anything.
     */
    private val minLength = 4
    private lateinit var displayLayout: CalculationDisplayLayout
    private lateinit var keysLayout: RelativeKeysLayout

    override fun onDestroy() {
        super<BaseMvpActivity>.onDestroy()
        presenter.cancelQuery()
        presenter.release()
    }

    override fun createPresenter(): RelativePresenter {
        return RelativePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_relative
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }


    override fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@RelativeActivity.finish()
            }
        })
        displayLayout = findViewById<CalculationDisplayLayout>(R.id.relative_display)
        keysLayout = findViewById<RelativeKeysLayout>(R.id.relative_keyLayout)
    }

    override fun initData() {
        displayLayout.setupDisplay(
            this,
            false,
            object : DisplayTextListener {
                override fun accept(s: CharSequence) {
                    // Empty or too-short text clears the display instead of querying, so no
                    // earlier result stays on screen.
                    if (!TextUtils.isEmpty(s) && displayLayout!!.editTextStr.length >= minLength) {
                        presenter.queryRelation(s.toString())
                    } else {
                        displayLayout.setDisplayText("")
                    }
                }
            })
        displayLayout.setDefaultText("我")
        displayLayout.setDisplayEditTextMode(false)
        displayLayout.setDisplayTextColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.textColorB3
            )
        )
        displayLayout.setDisplayEditGravity(Gravity.START)
        keysLayout!!.bindViews()
        keysLayout!!.setKeyClickListener(this)
        getString(R.string.big_count)
        presenter.loadRelations()
    }

    override fun onKeySelected(text: String) {
        when (text) {
            "c" -> {
                inputCount = 0
                displayLayout!!.clear()
                return
            }
            "←" -> {
                // Removes the last three characters as one segment; for example, length 7 deletes
                // the range 4 to 7. Below minLength nothing changes and inputCount is kept.
                val length = displayLayout!!.editTextStr.length
                if (length >= minLength) {
                    inputCount--
                    displayLayout!!.deleteRange(length - 3, length)
                }
                return
            }
        }
        // Empty labels are ignored. Example: with inputCount at 10, the next key makes it 11,
        // which is reset to 10, and the big_count message replaces the display instead of the
        // label being appended.
        if (text != "") {
            inputCount++
            if (inputCount > maxDigits) {
                inputCount = maxDigits
                val str = resources.getString(R.string.big_count)
                displayLayout!!.setDisplayText(str)
            } else {
                val s = "的$text"
                displayLayout!!.inputText(s, false)
            }
        }
    }


    /**
     * 显示关系计算结果
     *
     * @param result 回显结果
     */
    override fun showResult(result: String) {
        // Receives the result through the CalculatorView2 interface and replaces the whole display
        // text.
        displayLayout!!.setDisplayText(result)
    }
}
