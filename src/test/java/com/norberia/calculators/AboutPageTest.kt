/*
 * Tests the about page of HomeActivity, the feedback screen and the member row under Robolectric.
 * Each test builds fresh activities. aboutPage sets the guide flag to 0, builds HomeActivity, taps
 * the about control and idles the main looper so posted work finishes. Started screens are checked
 * through the shadow's recorded intents rather than by launching them.
 */
package com.norberia.calculators

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.norberia.calculators.activity.HomeActivity
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.pelverix.body.GlobalConfigMgr
import com.zenvivel.paylibrary.vip.VipPreferences
import com.zenvivel.privacy.AgreementActivity
import com.zenvivel.privacy.FeedBackActivity
import com.zenvivel.privacy.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The about page as HomeActivity shows it. */
@RunWith(RobolectricTestRunner::class)
class AboutPageTest {
    /**
     * A getter, so each use reads the current application of the running test.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    private fun aboutPage(): HomeActivity {
        PrivacyConsentChecker.setGuideFlag(app, 0)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.about).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun HomeActivity.opens(id: Int): String {
        findViewById<View>(id).performClick()
        // nextStartedActivity removes the intent it returns, so successive calls each see only the
        // screen their own click started.
        return shadowOf(this).nextStartedActivity.component!!.className
    }

    @Test
    fun showsTheAppAndOpensEachRow() {
        val home = aboutPage()
        assertEquals("计算器", home.text(R.id.more_name))
        assertEquals("1.0  official", home.text(R.id.more_info_about_info_text))
        assertEquals(PrivacyPolicyActivity::class.java.name, home.opens(R.id.more_privacy_ry))
        assertEquals(AgreementActivity::class.java.name, home.opens(R.id.more_agreement_ry))
        assertEquals(FeedBackActivity::class.java.name, home.opens(R.id.more_info_feed_back_ry))
        home.findViewById<View>(R.id.contact_Layout).performClick()
        val clipboard = home.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("support@contact.example", clipboard.primaryClip!!.getItemAt(0).text.toString())
        home.findViewById<View>(R.id.shock_img).performClick()
        // A single tap on the shock image is expected to turn the stored setting off.
        assertFalse(GlobalConfigMgr.getShock(app))
        assertEquals(View.GONE, home.findViewById<View>(R.id.more_info_dlmgr_ry).visibility)
    }

    @Test
    fun feedbackSendsTheMessage() {
        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        // Submitting before any text is typed must show the empty-message toast and leave the
        // screen open.
        feedback.findViewById<View>(R.id.feedback_submit).performClick()
        assertEquals("请输入反馈内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)
        feedback.findViewById<android.widget.EditText>(R.id.feedback_content).setText("按键太小")
        feedback.findViewById<View>(R.id.feedback_submit).performClick()
        // The event is checked through the log tag UMPostUtils, so this passes only if that class
        // logs the event name and its content.
        val sent = org.robolectric.shadows.ShadowLog.getLogsForTag("UMPostUtils").map { it.msg }
        assertTrue(sent.any { it.contains("feedback_submit") && it.contains("按键太小") })
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun memberRowShowsTheStoredExpiry() {
        // Runs before any expiry is saved, so the row shows the non-member text; the later
        // aboutPage call rebuilds HomeActivity so it reads the new value.
        assertEquals(app.getString(R.string.vip_not_member), aboutPage().text(R.id.about_vip_state_text))
        VipPreferences.saveVipTime(app, 1_899_978_400_000L) // 2030-03-17, near midday UTC
        val home = aboutPage()
        assertEquals(app.getString(R.string.vip_member), home.text(R.id.about_vip_state_text))
        // The saved milliseconds must appear as a year-month-day string inside the vip_expire
        // text.
        assertEquals(app.getString(R.string.vip_expire, "2030-03-17"), home.text(R.id.about_vip_time_text))
    }
}
