/*
 * Declares what a presenter for ExpressionView must provide: a calculation that takes a mixed
 * flag, and teardown.
 */
package com.norberia.calculators.mvp

abstract class BaseExpressionPresenter :
    com.norberia.calculators.base.BasePresenter<ExpressionView>() {
    abstract fun onDestroy()

    abstract fun calculate(expression: String, mixed: Boolean)
}
