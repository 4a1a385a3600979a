package com.norberia.calculators.contract

/**
 * What the calculator pages ask of their presenter.
 */
interface CalculatorPresenter {
    fun prepare()

    fun calculate(expression: String, isFinal: Boolean, speak: Boolean)

    fun playKeySound(key: String)

    fun spellNumber(expression: String)

    fun loadHistory()

    fun clearHistory()

    fun onKeyPressed()

    fun reset()

    fun release()

    fun detachView()
}
