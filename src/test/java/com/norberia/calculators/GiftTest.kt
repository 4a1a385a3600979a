/*
 * Checks the gift icon on HomeActivity. The icon shows only when the "GIFT" flag in the
 * "kgs_switch" preferences allows it and no membership time is active, and tapping it opens
 * MyWebActivity with the gift page in its "url" extra. giftIcon() builds a fresh activity each
 * time and polls until the icon shows, since the switch and the gift data answer asynchronously.
 * The last test drives API_GIF directly: the list index kept by GFConfig picks which page an
 * ImageView is tagged with.
 */
package com.norberia.calculators

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import api.gif.API_GIF
import com.norberia.calculators.activity.HomeActivity
import com.norberia.calculators.activity.MyWebActivity
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.ralrotro.two.box.GFConfig
import com.zenvivel.paylibrary.vip.VipPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The gift icon on the calculator page. */
@RunWith(RobolectricTestRunner::class)
class GiftTest {
    /**
     * Read through a getter, so each use gets the current test's application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    /** The gift icon once the switch and the gift data have answered. */
    private fun giftIcon(): ImageView {
        // Marks the user as returning, so the guide does not cover the page.
        PrivacyConsentChecker.setGuideFlag(app, 0)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val icon = home.findViewById<ImageView>(R.id.liHe)
        // Up to 50 rounds of draining the main looper and sleeping 20 ms, about one second; it
        // returns as soon as the icon shows, and otherwise returns the icon as it is, so GONE
        // means it never showed in that time.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (icon.visibility == View.VISIBLE) return icon
            Thread.sleep(20)
        }
        return icon
    }

    @Test
    fun nonMembersSeeTheGiftAndItOpensItsPage() {
        val icon = giftIcon()
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The tap starts MyWebActivity with the first page as its url.
        assertEquals(MyWebActivity::class.java.name, page.component!!.className)
        assertEquals("http://gift.example/page1", page.getStringExtra("url"))
    }

    @Test
    fun noGiftWhenTheSwitchIsOffOrForMembers() {
        // commit() writes synchronously, so the activity built next reads the switch as off.
        app.getSharedPreferences("kgs_switch", Context.MODE_PRIVATE).edit().putBoolean("GIFT", false).commit()
        assertEquals(View.GONE, giftIcon().visibility)
        app.getSharedPreferences("kgs_switch", Context.MODE_PRIVATE).edit().putBoolean("GIFT", true).commit()
        // Membership time one day (86,400,000 ms) ahead of now hides the icon even with the switch
        // back on.
        VipPreferences.saveVipTime(app, System.currentTimeMillis() + 86_400_000L)
        assertEquals(View.GONE, giftIcon().visibility)
    }

    @Test
    fun rotationAndUnknownCode() {
        // Called only so that the gift data the later calls use gets loaded.
        giftIcon()
        val gift = API_GIF.getInstance()
        val view = ImageView(app)
        // Index 1 picks the second page of the list for this code.
        GFConfig.setListGif(app, 1)
        gift.showGif("readily_calculators01", view)
        assertEquals("http://gift.example/page2", view.getTag(R.string.type_h5url))
        // An index past the end starts the rotation again.
        GFConfig.setListGif(app, 5)
        gift.showGif("readily_calculators01", view)
        assertEquals("http://gift.example/page1", view.getTag(R.string.type_h5url))
        // The stored index itself is written back as 0, not just the page chosen.
        assertEquals(0, GFConfig.getListGif(app))
        var failed = false
        gift.setOnGiftListener(object : API_GIF.OnGiftListener {
            override fun loadDataSuccess() {}
            override fun loadDataFailed() { failed = true }
            override fun showGiftSuccess() {}
            override fun showGiftFailed() {}
        })
        // An unknown code reports through loadDataFailed on the listener set just before.
        gift.showGif("no_such_code", ImageView(app))
        assertTrue(failed)
    }
}
