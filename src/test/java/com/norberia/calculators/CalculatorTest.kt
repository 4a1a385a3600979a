/*
 * Drives the standard and science keypads of HomeActivity in a Robolectric sandbox and checks what
 * the CalculationDisplayLayout shows: the typed expression in editTextStr and the live or final
 * result in textViewStr. Each test starts from start(), which closes the history database
 * connection, sets the guide flag and builds a resumed HomeActivity. press() clicks views by id in
 * order and then drains the main looper, so posted updates land before any assertion. Side effects
 * are read through shadows and views: the vibrator, the clipboard, the count of created media
 * players and the history RecyclerView.
 */
package com.norberia.calculators

import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norberia.calculators.activity.HomeActivity
import com.norberia.calculators.dao.DaoManager
import com.norberia.calculators.uiview.display.CalculationDisplayLayout
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.pelverix.body.GlobalConfigMgr
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The calculator page as HomeActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    /**
     * Set fresh in start() for every test, so no activity state carries over between tests.
     */
    private lateinit var home: HomeActivity
    /**
     * Looked up on each read rather than cached, so it always reflects the current view tree of
     * home.
     */
    private val display get() = home.findViewById<CalculationDisplayLayout>(R.id.displayLayout)

    @Before
    fun start() {
        // A returning user: the guide and the reminder are out of the way. The history database
        // of an earlier test in this sandbox is closed, so this test's app opens its own.
        DaoManager.getInstance().closeConnection()
        val context = RuntimeEnvironment.getApplication()
        PrivacyConsentChecker.setGuideFlag(context, 0)
        // setup() takes the activity through create, start and resume; the idle() after it lets
        // anything the activity posts during start-up run before the first key.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
    }

    /**
     * Runs every task queued on the paused main looper; without it, display updates posted by a
     * click would not yet be visible to the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Clicks all ids in the given order and idles only once at the end, so the checks see the
     * state after the last key of the sequence.
     */
    private fun press(vararg ids: Int) {
        ids.forEach { home.findViewById<View>(it).performClick() }
        idle()
    }

    @Test
    fun typesAnExpressionAndShowsTheResult() {
        // The result is shown live: after 1, 2, + and 3 the expression is "12+3" and the preview
        // is already 15 before any "=".
        press(R.id.st_one_btn, R.id.st_two_btn, R.id.st_add_btn, R.id.st_three_btn)
        assertEquals("12+3", display.editTextStr)
        assertEquals("15", display.textViewStr)
        // A trailing operator leaves the preview at the last complete value, 15, rather than
        // clearing it.
        press(R.id.st_mul_btn)
        assertEquals("15", display.textViewStr)
        // 12+3×2 evaluates as 12+6 = 18 by precedence, and "=" moves the result into the
        // expression line.
        press(R.id.st_two_btn, R.id.st_equal_btn)
        assertEquals("18", display.editTextStr)
        // An operator goes on from the result; a digit starts anew.
        press(R.id.st_min_btn, R.id.st_eight_btn)
        assertEquals("18-8", display.editTextStr)
        // "18-8" becomes 10 on "=", and the following 7 replaces that result, so the line reads
        // "7", not "107".
        press(R.id.st_equal_btn, R.id.st_seven_btn)
        assertEquals("7", display.editTextStr)
    }

    @Test
    fun backspaceClearAndPercent() {
        // Percent divides by 100: 50% previews as 0.5 while the expression still ends in "%".
        press(R.id.st_five_btn, R.id.st_zero_btn, R.id.st_percent_btn)
        assertEquals("0.5", display.textViewStr)
        // Backspace removes only the "%" and leaves "50".
        press(R.id.st_del_btn)
        assertEquals("50", display.editTextStr)
        // C resets the expression to "0" and empties the preview entirely.
        press(R.id.st_c_btn)
        assertEquals("0", display.editTextStr)
        assertEquals("", display.textViewStr)
        // "%" goes on from a shown result, as the operators do.
        press(R.id.st_two_btn, R.id.st_zero_btn, R.id.st_zero_btn, R.id.st_mul_btn, R.id.st_three_btn, R.id.st_equal_btn,
            R.id.st_percent_btn)
        // 200×3 = 600 after "=", then % appends to that result, giving "600%" with a preview of 6.
        assertEquals("600%", display.editTextStr)
        assertEquals("6", display.textViewStr)
    }

    @Test
    fun keysVibrateWhileTheSwitchIsOn() {
        // The shadow records vibration state, so the test can see whether a key press started one.
        val vibrator = shadowOf(home.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        press(R.id.st_one_btn)
        assertTrue(vibrator.isVibrating)
        // Advancing the clock one second lets the vibration end, so a later check sees only what
        // the next key does.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertFalse(vibrator.isVibrating)
        // With the switch turned off through GlobalConfigMgr, the next key press must not start
        // vibrating.
        GlobalConfigMgr.setShock(home, false)
        press(R.id.st_two_btn)
        assertFalse(vibrator.isVibrating)
    }

    @Test
    fun sciencePadFunctionsAndModes() {
        // Switches to the science pad, whose keys use the sc_ ids.
        home.findViewById<View>(R.id.science).performClick()
        idle()
        // Degrees are the default: sin(30) previews as 0.5 once the bracket closes.
        press(R.id.sc_sin_btn, R.id.sc_three_btn, R.id.sc_zero_btn, R.id.sc_right_btn)
        assertEquals("sin(30)", display.editTextStr)
        assertEquals("0.5", display.textViewStr)
        // The nd key swaps the function labels to their inverses, and the mode key toggles to
        // radians, shown on its own label.
        press(R.id.sc_c_btn, R.id.sc_nd_btn, R.id.mode_btn)
        assertEquals("asin", home.findViewById<TextView>(R.id.sc_sin_btn).text.toString())
        assertEquals("rad", home.findViewById<TextView>(R.id.mode_btn).text.toString())
        press(R.id.sc_sin_btn, R.id.sc_one_btn, R.id.sc_equal_btn)
        // asin(1) in radians is π/2, shown to 11 decimal places.
        assertEquals("1.57079632679", display.editTextStr)
        // The expected 29 is 24 from 4!, plus 2 from log of 100, leaving 3 for the term entered
        // with sc_square_btn and 9.
        press(R.id.sc_c_btn, R.id.sc_four_btn, R.id.sc_n_btn, R.id.sc_add_btn, R.id.sc_square_btn, R.id.sc_nine_btn,
            R.id.sc_add_btn, R.id.sc_log_btn, R.id.sc_one_btn, R.id.sc_zero_btn, R.id.sc_zero_btn, R.id.sc_equal_btn)
        assertEquals("29", display.editTextStr)
    }

    @Test
    fun historyListsRestoresAndClears() {
        // Two finished calculations become two history entries.
        press(R.id.st_one_btn, R.id.st_add_btn, R.id.st_two_btn, R.id.st_equal_btn)
        press(R.id.st_four_btn, R.id.st_mul_btn, R.id.st_two_btn, R.id.st_equal_btn)
        press(R.id.his_layout)
        val panel = home.findViewById<View>(R.id.history_view)
        val list = home.findViewById<RecyclerView>(R.id.history_recyclerView)
        // Measuring and laying out by hand makes the RecyclerView bind its visible rows; without
        // it findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        // Position 1 holds the second entry, "4×2", so entries are listed oldest first; tapping
        // one restores its expression and hides the panel.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("4×2", display.editTextStr)
        assertEquals(View.GONE, panel.visibility)
        // A later entry is restored from the reloaded list.
        press(R.id.st_c_btn, R.id.st_five_btn, R.id.st_add_btn, R.id.st_five_btn, R.id.st_equal_btn, R.id.his_layout)
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        // Position 2 holds the third entry, 5+5, which can only be there if the list was reloaded
        // when the panel reopened.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        idle()
        assertEquals("5+5", display.editTextStr)
        // Opening the panel, clearing it and reopening it leaves an empty list.
        press(R.id.his_layout, R.id.text_clear, R.id.his_layout)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun copiesInputOrSaysThereIsNothing() {
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With the input still at its initial state, copying puts nothing on the clipboard.
        press(R.id.cpy_layout)
        assertFalse(clipboard.hasPrimaryClip())
        press(R.id.st_nine_btn, R.id.st_div_btn, R.id.st_three_btn, R.id.cpy_layout)
        // The copied text keeps the display operator ÷.
        assertEquals("9÷3", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun spellsTheNumberInCapitals() {
        press(R.id.st_one_btn, R.id.st_two_btn, R.id.st_zero_btn, R.id.st_five_btn, R.id.st_point_btn, R.id.st_five_btn,
            R.id.spell_layout)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.transform_view).visibility)
        // The financial-capitals form of 1205.5, with the fraction read as a money amount; the
        // typed number is shown beside it.
        assertEquals("壹仟贰佰零伍元伍角", home.findViewById<TextView>(R.id.transform_text).text.toString())
        assertEquals("1205.5", home.findViewById<TextView>(R.id.transform_num_text).text.toString())
    }

    @Test
    fun soundSwitchPersistsAndKeysSound() {
        var players = 0
        // Counts every MediaPlayer the app creates, as a measure of sounds played.
        ShadowMediaPlayer.setCreateListener { _, _ -> players++ }
        press(R.id.st_one_btn)
        // Sound is off by default, so a key creates no player.
        assertEquals(0, players)
        // The toggle writes the sound setting, read back through PrivacyConsentChecker.
        press(R.id.fp_sound_layout)
        assertTrue(PrivacyConsentChecker.isSoundEnabled(home))
        press(R.id.st_two_btn)
        assertEquals(1, players)
        // "=" reads "=", then 1 ten 2, one sound at a time.
        press(R.id.st_equal_btn)
        // Five seconds of clock let the queued readings of the result play through; the count is
        // the running total, including the player from the key before.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals(2 + 4, players)
        // A second tap switches sound back off and stores that.
        press(R.id.fp_sound_layout)
        assertFalse(PrivacyConsentChecker.isSoundEnabled(home))
    }
}
