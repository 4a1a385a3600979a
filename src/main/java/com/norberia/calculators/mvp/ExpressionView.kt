package com.norberia.calculators.mvp

import com.norberia.calculators.base.BaseView

interface ExpressionView : BaseView {
    /**
     * Delivers the improper fraction, the mixed fraction and the decimal to the view together.
     */
    fun showFileResult(improper: Array<String>, mixed: Array<String>, decimal: String)
}
