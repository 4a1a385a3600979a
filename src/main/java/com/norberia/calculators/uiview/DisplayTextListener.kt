/*
 * Single-method callback that receives display text as a CharSequence.
 */
package com.norberia.calculators.uiview

interface DisplayTextListener {
    fun accept(t: CharSequence)
}
