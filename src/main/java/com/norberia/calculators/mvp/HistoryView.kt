/*
 * Declares a history store seen as a view: it needs a Context, reports success from saving and
 * clearing as a Boolean, and may return null history.
 */
package com.norberia.calculators.mvp

import android.content.Context
import com.norberia.calculators.base.BaseCalcView
import com.norberia.calculators.bean.HistoryBean

interface HistoryView : BaseCalcView {
    fun attachContext(context: Context)

    fun initView()

    fun saveRecord(expression: String, result: String): Boolean

    fun getHistory(): List<HistoryBean>?

    //清除所有历史记录
    fun clearHistory(): Boolean

    fun setHistoryEnabled(b: Boolean)
}
