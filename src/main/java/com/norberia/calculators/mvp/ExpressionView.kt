package com.norberia.calculators.mvp

import com.norberia.calculators.base.BaseView

interface ExpressionView : BaseView {
    /**
     * Delivers names, values and text to the view together.
     */
    fun showFileResult(names: Array<String>, values: Array<String>, text: String)
}
