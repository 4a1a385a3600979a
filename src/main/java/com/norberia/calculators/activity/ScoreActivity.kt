/*
 * Runs a conversion screen in which a ScoreDisplayLayout holds the typed expression, a
 * ScoreKeysLayout supplies key taps and an ExpressionPresenter does the calculating. Text changes
 * in the display reach the presenter with calculate(..., false), while the "=" key sends the
 * current edit text with true. Results come back through showFileResult and errors through
 * showError as a Snackbar. initViews must run before setupDisplay, since the lateinit views are
 * bound there.
 */
package com.norberia.calculators.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.zenvivel.umlibrary.UMPostUtils
import com.google.android.material.snackbar.Snackbar
import com.norberia.calculators.R
import com.norberia.calculators.base.BaseMvpActivity
import com.norberia.calculators.mvp.ExpressionView
import com.norberia.calculators.presenter.ExpressionPresenter
import com.norberia.calculators.uiview.DisplayTextListener
import com.norberia.calculators.uiview.display.ScoreDisplayLayout
import com.norberia.calculators.uiview.key.KeyClickListener
import com.norberia.calculators.uiview.key.ScoreKeysLayout

/**
 * 分数/小数转化工具
 */
class ScoreActivity : BaseMvpActivity<ExpressionPresenter>(), ExpressionView, KeyClickListener {
    private lateinit var mDisplayLayout: ScoreDisplayLayout
    private lateinit var mScoreKeysLayout: ScoreKeysLayout
    private lateinit var mNumTips: TextView

    override fun getLayoutId()=R.layout.activity_score

    override fun initViews() {
        findViewById<Toolbar>(R.id.score_toolbar).setNavigationOnClickListener{ finish() }
        mDisplayLayout = findViewById(R.id.score_display)
        mScoreKeysLayout = findViewById(R.id.score_keyLayout)
        mNumTips = findViewById(R.id.no_num_text)
    }

    override fun setupDisplay() {
        // Every non-empty change of the display text triggers a calculation with false. Empty
        // text, as after a clear, is never sent to the presenter.
        mDisplayLayout.setupScore(this, false, object : DisplayTextListener {
            override fun accept(str: CharSequence) {
                if(!TextUtils.isEmpty(str)) {
                    getPresenter().calculate(str.toString(), false )
                }
            }
        })
        mDisplayLayout.setScoreTextColor(ContextCompat.getColor(applicationContext,R.color.dark_white_color))

        mScoreKeysLayout.bindViews()
        mScoreKeysLayout.setKeyClickListener(this)
        // The no_num_text tip is shown only briefly: it is queued to be set GONE with a 2000 delay
        // after setup.
        postDelayed(Runnable { mNumTips.visibility = View.GONE },2000)
    }

    /**
     * Keys are matched by label: "=" calculates, "←" backspaces, "c" clears, an empty label does
     * nothing, and any other label is typed into the display.
     */
    override fun onKeySelected(btnText: String) {
        when (btnText) {
            "=" -> getPresenter().calculate(mDisplayLayout.editTextStr,true)
            "←" -> mDisplayLayout.onBackspace()
            "c" -> mDisplayLayout.clear()

            "" -> {
            }// 空值按键不输入

            else -> mDisplayLayout.inputText(btnText,false)
        }
    }


    /**
     * The presenter's three forms of the result go straight to the display unchanged.
     */
    override fun showFileResult(improperScore: Array<String>,withScore: Array<String>,doubleText: String){
        mDisplayLayout.setScoreValues(improperScore,withScore,doubleText)
    }

    override fun createPresenter(): ExpressionPresenter {
        return ExpressionPresenter()
    }

    override fun showError(error: String) {
        Snackbar.make(mScoreKeysLayout, error, Snackbar.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this@ScoreActivity)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this@ScoreActivity)

    }

    /**
     * The presenter gets onDestroy before detachView.
     */
    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
        getPresenter().detachView()
    }
}
