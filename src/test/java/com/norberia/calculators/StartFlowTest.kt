/*
 * Robolectric tests that drive the splash screen, the home screen and the full-screen video screen
 * through their visible behaviour. They cover consent, the permission answer, the splash ad and
 * its timer, member skipping, home tabs with their red dots and guide, the daily privacy reminder,
 * and the ad shown on a return from the background, which is set by the "ad_config" preferences.
 * Within one test, preferences persist across screen instances, and later steps rely on that. The
 * main looper only runs posted work when `idle` advances it, so each step that posts or delays
 * work is followed by an idle of the length it needs.
 */
package com.norberia.calculators

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.startup.InitializationProvider
import androidx.viewpager.widget.ViewPager
import com.norberia.calculators.activity.FullVideoActivity
import com.norberia.calculators.activity.HomeActivity
import com.norberia.calculators.activity.SplashActivity
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.vallelia.news.splashlibrary.ad.SplashAd
import com.zenvivel.paylibrary.vip.VipPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The start flow, the home shell and the ad on a return from the background. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * The application is read from Robolectric on each use, so preferences written through it are
     * the same ones the screens read.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /**
     * Runs the main looper's due tasks, moving its clock forward by `millis`. With 0, only work
     * that is already due runs, so delayed timers need a matching length.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Casts the most recent dialog to an AlertDialog. If no dialog was shown, or the last one is
     * of another type, the cast fails.
     */
    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    /**
     * `setup()` runs the screen through create, start and resume. The idle afterwards lets posted
     * work, such as showing the consent dialog, happen.
     */
    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    /**
     * Answers the last permission request with -1 (PackageManager.PERMISSION_DENIED) for every
     * permission, so the flow is checked with nothing granted. If no request was made, `request`
     * is null and the call fails.
     */
    private fun answerPermissions(splash: SplashActivity) {
        val request = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { -1 })
        idle()
    }

    @Test
    fun firstLaunchAgreeLeadsThroughTheAdToHome() {
        val splash = splash()
        // The positive button of the consent dialog is the agreement.
        dialogButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(PrivacyConsentChecker.needsConsent(app))
        assertTrue(PrivacyConsentChecker.isAgreed(app))
        // Permissions are asked only after consent, so they are answered here and not before.
        answerPermissions(splash)
        val ad = splash.findViewById<FrameLayout>(R.id.container).getChildAt(0) as TextView
        assertEquals("广告", ad.text)
        // The ad stays for its time, then home opens.
        assertFalse(splash.isFinishing)
        // Advancing the looper by the ad's own length fires its timer; before that, the splash is
        // still running.
        idle(SplashAd.AD_MILLIS)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // A later launch asks nothing.
        val again = splash()
        // The latest dialog may still be the first launch's dialog, so only a dialog that is
        // showing and owned by the new splash would count.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == again })
    }

    @Test
    fun disagreeEndsTheApp() {
        val splash = splash()
        // The negative button refuses. After a refusal the splash requests no permissions, which
        // the null check on the last request confirms.
        dialogButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(PrivacyConsentChecker.isRefused(app))
        assertTrue(PrivacyConsentChecker.needsConsent(app))
        assertNull(shadowOf(splash).lastRequestedPermission)
        // Agreeing on a later launch clears the refusal.
        splash()
        dialogButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(PrivacyConsentChecker.isRefused(app))
    }

    @Test
    fun membersSkipTheAd() {
        // Skips the consent dialog. The expiry is 86,400,000 ms (one day) ahead, which makes the
        // user a member.
        PrivacyConsentChecker.setConsentNeeded(app, false)
        VipPreferences.saveVipTime(app, System.currentTimeMillis() + 86_400_000L)
        val splash = splash()
        answerPermissions(splash)
        // An empty container means no ad view was added for the member.
        assertEquals(0, splash.findViewById<FrameLayout>(R.id.container).childCount)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeTabsDotsAndGuide() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        val guide = home.findViewById<View>(R.id.rl_guide)
        assertEquals(View.VISIBLE, guide.visibility)
        // Clicking the guide dismisses it and stores a guide flag of 0.
        guide.performClick()
        assertEquals(0, PrivacyConsentChecker.getGuideFlag(app))
        val moreDot = home.findViewById<View>(R.id.more_red_dot)
        assertEquals(View.VISIBLE, moreDot.visibility)
        // The "more" tab moves the pager to page 1, hides its dot and turns its label to the
        // active colour. "science" switches the pager back to page 0.
        home.findViewById<View>(R.id.more).performClick()
        idle()
        assertEquals(1, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(View.GONE, moreDot.visibility)
        assertEquals(ContextCompat.getColor(app, R.color.titleActiveColor), home.findViewById<TextView>(R.id.more).currentTextColor)
        home.findViewById<View>(R.id.science).performClick()
        idle()
        assertEquals(0, home.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertEquals(ContextCompat.getColor(app, R.color.titleActiveColor), home.findViewById<TextView>(R.id.science).currentTextColor)
        // A new start keeps both: no guide, no dot on "more", the dot on "about" until it is opened.
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        assertNull(again.findViewById<View>(R.id.rl_guide))
        assertEquals(View.GONE, again.findViewById<View>(R.id.more_red_dot).visibility)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.about_red_dot).visibility)
    }

    @Test
    fun privacyReminderOncePerDay() {
        // An already agreed user gets the reminder dialog on the first home start of the day.
        PrivacyConsentChecker.setAgreed(app, true)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        dialogButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Clears the record of the latest dialog, so the null check below concerns only the second
        // start, on the same day.
        ShadowDialog.reset()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun returnFromBackgroundShowsTheConfiguredAd() {
        // Runs the androidx.startup initializers before the home screen starts, so whatever they
        // register is in place.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val settings = app.getSharedPreferences("ad_config", Context.MODE_PRIVATE)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle()
        // Stops the given screen, runs 1 s of looper time, and waits 2.1 s of real time before
        // bringing the screen back. It returns the class of the screen that was started meanwhile,
        // or null. Reading the next started activity also removes it, so each call sees only its
        // own start.
        fun background(screen: org.robolectric.android.controller.ActivityController<*> = home): String? {
            screen.pause().stop()
            idle(1_000)
            Thread.sleep(2_100) // the observer measures the time away on the wall clock
            screen.restart().resume()
            idle()
            return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className
        }
        // Ad type 1 opens the splash as the return ad, and type 2 opens the video ad.
        settings.edit().putInt("ad_type", 1).putInt("ad_interval", 1).commit()
        assertEquals(SplashActivity::class.java.name, background())
        settings.edit().putInt("ad_type", 2).commit()
        assertEquals(FullVideoActivity::class.java.name, background())
        // Leaving while the video ad is in front brings no second ad.
        val video = Robolectric.buildActivity(FullVideoActivity::class.java).setup()
        home.pause().stop()
        assertNull(background(video))
        video.pause().stop().destroy()
        home.restart().resume()
        // An interval of 0 turns the return ad off. After that, a member also gets none, even at
        // interval 1.
        settings.edit().putInt("ad_interval", 0).commit()
        assertNull(background())
        settings.edit().putInt("ad_interval", 1).commit()
        VipPreferences.saveVipTime(app, System.currentTimeMillis() + 86_400_000L)
        assertNull(background())
        assertNotNull(home.get())
    }

    @Test
    fun adOnReturnGoesBackToTheScreenLeft() {
        PrivacyConsentChecker.setConsentNeeded(app, false)
        // The intent marks this as a start that did not come from the icon, so after the ad the
        // splash finishes without opening home.
        val intent = android.content.Intent(app, SplashActivity::class.java).putExtra("isIcon", false)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        idle()
        answerPermissions(splash)
        idle(SplashAd.AD_MILLIS)
        assertTrue(splash.isFinishing)
        // Collects every recorded start until none is left, so that a home start anywhere in the
        // list would be caught.
        val started = generateSequence { shadowOf(splash).nextStartedActivity }.toList()
        assertFalse(started.any { it.component?.className == HomeActivity::class.java.name })
    }

    @Test
    fun fullVideoShowsThenCloses() {
        val video = Robolectric.buildActivity(FullVideoActivity::class.java).setup().get()
        idle()
        assertFalse(video.isFinishing)
        // The video screen closes itself once its ad length has passed on the looper clock.
        idle(com.zenvivel.toutiaolibrary.TT_FullVideo.AD_MILLIS)
        assertTrue(video.isFinishing)
    }
}
