/*
 * A minimal view contract with a single callback that receives result text.
 */
package com.norberia.calculators.mvp

import com.norberia.calculators.base.BaseView

interface CalculatorView2 : BaseView {

    fun showResult(text: String)
}
