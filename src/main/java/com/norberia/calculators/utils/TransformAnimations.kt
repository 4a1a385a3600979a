/*
 * Builds a fresh 250 ms vertical slide on each call, measured in the view's own height.
 */
package com.norberia.calculators.utils

import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * The panels slide in from the bottom and out again.
 */
object TransformAnimations {
    private const val DURATION = 250L

    fun slideIn(): Animation = slide(1f, 0f)

    fun slideOut(): Animation = slide(0f, 1f)

    /**
     * 1f is one full height below the resting place; horizontal offset stays 0.
     */
    private fun slide(from: Float, to: Float): Animation =
        TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to
        ).apply { duration = DURATION }
}
