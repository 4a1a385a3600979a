package com.norberia.calculators

import android.widget.TextView
import com.norberia.calculators.activity.HomeActivity
import com.norberia.calculators.uiview.display.CalculationDisplayLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {

    private fun home(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun HomeActivity.press(vararg keys: Int) {
        keys.forEach { findViewById<TextView>(it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun typesAnExpressionAndShowsTheResult() {
        val home = home()
        home.press(R.id.st_one_btn, R.id.st_two_btn, R.id.st_add_btn, R.id.st_three_btn)
        val display = home.findViewById<CalculationDisplayLayout>(R.id.displayLayout)
        assertEquals("12+3", display.editTextStr)
        assertEquals("15", display.textViewStr)
        home.press(R.id.st_equal_btn)
        assertEquals("15", display.editTextStr)
    }
}
