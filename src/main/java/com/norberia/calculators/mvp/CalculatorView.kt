/*
 * Lists the view callbacks for a calculator screen; showExpression, showTransform and saveRecord
 * have empty defaults, so implementations need only override the other three.
 */
package com.norberia.calculators.mvp

import com.norberia.calculators.base.BaseView
import com.norberia.calculators.bean.HistoryBean

interface CalculatorView : BaseView {

    fun showExpression(text: String) {}

    fun showResult(text: String)

    fun showFinalResult(text: String)

    fun showTransform(text: String, num: String) {}

    fun showHistory(historyList: List<HistoryBean>?)

    fun saveRecord(expression: String, result: String) {}
}
