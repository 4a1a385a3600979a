/*
 * Declares the operations a presenter for CalculatorView2 must provide; only resolveRelation
 * returns its result directly.
 */
package com.norberia.calculators.mvp

abstract class BaseCalculatorPresenter : com.norberia.calculators.base.BasePresenter<CalculatorView2>() {
    abstract fun queryRelation(text: String)

    abstract fun resolveRelation(str: String): String

    abstract fun cancelQuery()

    abstract fun loadRelations()
}
