/*
 * Opens the "more" page of HomeActivity and follows its cards to the screens they start: speech
 * input, the fraction screen, the relatives keypad and the web tools. open() clicks a card, checks
 * that the started intent names the expected activity, and then builds that activity from the same
 * intent, so it sees the extras the card set. The speech tests feed results through the shadow
 * SpeechRecognizer, and the relatives test polls because its answer arrives from a background
 * query.
 */
package com.norberia.calculators

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.norberia.calculators.activity.HomeActivity
import com.norberia.calculators.activity.MyWebActivity
import com.norberia.calculators.activity.RelativeActivity
import com.norberia.calculators.activity.ScoreActivity
import com.norberia.calculators.activity.SpeechActivity
import com.norberia.calculators.uiview.display.CalculationDisplayLayout
import com.norberia.calculators.utils.PrivacyConsentChecker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer

/** The "more" page and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    /**
     * Set in openMore() before each test.
     */
    private lateinit var home: HomeActivity

    @Before
    fun openMore() {
        PrivacyConsentChecker.setGuideFlag(RuntimeEnvironment.getApplication(), 0)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Switches HomeActivity to the more page, so the cards are present and clickable.
        home.findViewById<View>(R.id.more).performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps a card and starts the screen it asks for. */
    private fun <T : Activity> open(card: Int, screen: Class<T>): T {
        home.findViewById<View>(card).performClick()
        // Reads the intent the card started; Robolectric records it but does not launch it.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        // The idle() after setup lets the new screen finish what it posts during start-up.
        return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
    }

    /**
     * An extension, so the same press works on whichever screen is under test.
     */
    private fun Activity.press(vararg ids: Int) {
        ids.forEach { findViewById<View>(it).performClick() }
        idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun speechTurnsSpokenNumbersIntoACalculation() {
        // Granted before the screen opens, so the permission check on the button passes; the next
        // test grants none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE)
        val speech = open(R.id.speech, SpeechActivity::class.java)
        val button = speech.findViewById<View>(R.id.speech_btn)
        // Pressing down starts listening, which creates the recognizer the shadow is read from.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        val intent: Intent = recognizer.lastRecognizerIntent
        // Checks the pid extra on the intent handed to the recognizer.
        assertEquals(1537, intent.getIntExtra("pid", 0))
        // Releasing the button ends listening, and the result is then delivered as if the
        // recognizer had heard the phrase.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        recognizer.triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("一万两千五加三"))
        })
        idle()
        val display = speech.findViewById<CalculationDisplayLayout>(R.id.speech_display)
        // The spoken numbers and operator become "12500+3", with a preview of 12503.
        assertEquals("12500+3", display.editTextStr)
        assertEquals("12503", display.textViewStr)
        // "=" moves the result into the expression line, and iv_clean then resets it to "0".
        speech.press(R.id.st_equal_btn)
        assertEquals("12503", display.editTextStr)
        speech.press(R.id.iv_clean)
        assertEquals("0", display.editTextStr)
    }

    @Test
    fun speechWithoutPermissionDoesNotListen() {
        // Without RECORD_AUDIO granted, pressing the button starts no recognition, so no
        // recognizer intent is recorded.
        val speech = open(R.id.speech, SpeechActivity::class.java)
        speech.findViewById<View>(R.id.speech_btn)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).lastRecognizerIntent)
    }

    @Test
    fun scoreShowsImproperMixedAndDecimal() {
        val score = open(R.id.score, ScoreActivity::class.java)
        // 7, bar, 2 shows 7/2 as improper, 3 1/2 as mixed and 3.5 as a decimal.
        score.press(R.id.score_seven_key, R.id.score_line_key, R.id.score_two_key)
        assertEquals("7", score.text(R.id.score_improper_top))
        assertEquals("2", score.text(R.id.score_improper_bottom))
        assertEquals("3", score.text(R.id.score_mixed_num))
        assertEquals("1", score.text(R.id.score_mixed_top))
        assertEquals("2", score.text(R.id.score_mixed_bottom))
        assertEquals("3.5", score.text(R.id.score_decimal_text))
        // After clearing, 11 with no bar still fills the decimal field, written with one decimal
        // place as "11.0".
        score.press(R.id.score_c_key, R.id.score_one_key, R.id.score_one_key)
        assertEquals("11.0", score.text(R.id.score_decimal_text))
    }

    @Test
    fun relativesResolveTheChain() {
        val relative = open(R.id.relatives, RelativeActivity::class.java)
        val display = relative.findViewById<CalculationDisplayLayout>(R.id.relative_display)
        // The answer comes from a background query: wait a little for it.
        fun result(expected: String): String {
            repeat(50) {
                idle()
                if (display.textViewStr == expected) return expected
                Thread.sleep(20)
            }
            return display.textViewStr
        }
        // Keys append "的" steps to the chain that starts at "我".
        relative.press(R.id.key_father, R.id.key_mother)
        assertEquals("我的爸爸的妈妈", display.editTextStr)
        assertEquals("奶奶", result("奶奶"))
        relative.press(R.id.key_brother)
        assertEquals("我的爸爸", display.editTextStr)
        assertEquals("爸爸", result("爸爸"))
        relative.press(R.id.key_sister)
        assertEquals("我", display.editTextStr)
        // Ten son steps are accepted.
        repeat(10) { relative.press(R.id.key_son) }
        // The tenth chain's answer comes in before the eleventh key brings the notice.
        Thread.sleep(100)
        idle()
        relative.press(R.id.key_son)
        // The eleventh step is refused, and the big_count notice takes the place of an answer.
        assertEquals(relative.getString(R.string.big_count), display.textViewStr)
    }

    @Test
    fun webToolsOpenOnlyOnline() {
        val web = open(R.id.housing, MyWebActivity::class.java)
        // The housing card opens MyWebActivity with its tool page address, including noback=1.
        assertEquals("http://h5-host.example/#/housingLoan?noback=1", web.intent.getStringExtra("url"))
        val connectivity = home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the weight card starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        home.findViewById<View>(R.id.weight).performClick()
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
