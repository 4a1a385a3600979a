/*
 * Callback each key layout here uses to report a pressed key's text.
 */
package com.norberia.calculators.uiview.key

interface KeyClickListener {
    fun onKeySelected(keyText: String)
}
