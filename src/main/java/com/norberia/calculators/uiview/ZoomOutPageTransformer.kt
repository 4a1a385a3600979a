/*
 * Scales and fades ViewPager pages by their offset from the centre; pages beyond one page away are
 * hidden.
 */
package com.norberia.calculators.uiview

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * Pages leaving the centre shrink and fade a little.
 */
class ZoomOutPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        if (position < -1 || position > 1) {
            view.alpha = 0f
            return
        }
        // Scale floors at 0.85 and alpha runs linearly from 1 to 0.5 with it: offset 0.1 gives
        // scale 0.9, alpha about 0.67.
        val scale = Math.max(MIN_SCALE, 1 - Math.abs(position))
        view.scaleX = scale
        view.scaleY = scale
        view.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
