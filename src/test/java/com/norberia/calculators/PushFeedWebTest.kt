/*
 * Covers push payload handling in the push service, FindActivity's feed, MyWebActivity and
 * AppWallActivity. push() delivers a message to the service as the push SDK would and returns the
 * next activity the app started, or null if none was started. The app wall's server answers come
 * from OkHttp interceptors added to the shared OkGo client, and forgetServerAnswers() clears them
 * after each test so one test's fake server does not answer the next. Before each FindActivity is
 * built, the feed switch is written to the "kgs_switch" preferences.
 */
package com.norberia.calculators

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bratalia.appwall.AppWallActivity
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.FeedbackCmdMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.lzy.okgo.OkGo
import com.my.getuilibrary.GeTuiIntentService
import com.norberia.calculators.activity.FindActivity
import com.norberia.calculators.activity.MyWebActivity
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.IOException

/** Push messages, the feed screen, the web screen and the app wall. */
@RunWith(RobolectricTestRunner::class)
class PushFeedWebTest {
    /**
     * Read through a getter, so each use gets the current test's application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs after every test, since the interceptors live on the OkGo singleton and would otherwise
     * outlive the test.
     */
    @After
    fun forgetServerAnswers() = OkGo.getInstance().interceptors.clear()

    /** Hands a message to the push service as the push SDK does; returns what it started. */
    private fun push(message: java.io.Serializable): Intent? {
        // EXTRA_MESSAGE is the extra the service reads the message from.
        val intent = Intent(app, GeTuiIntentService::class.java).putExtra(GTIntentService.EXTRA_MESSAGE, message)
        // create() followed by one startCommand delivers the intent to the service synchronously.
        Robolectric.buildService(GeTuiIntentService::class.java, intent).create().startCommand(0, 1)
        // Reads the next started activity without launching it; null when the message opened
        // nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /**
     * Wraps JSON in a transmit message; null gives a payload with no bytes.
     */
    private fun payload(json: String?) = GTTransmitMessage("task", "msg", json?.toByteArray())

    @Test
    fun pushMessagesOfEachOpenMode() {
        // "app" mode opens its uri.
        val app = push(payload("""{"openMode":"app","uri":"calc://open","url":"http://page.example/"}"""))!!
        assertEquals(Uri.parse("calc://open"), app.data)
        // "ks" mode sends an action intent, with pid parsed from a string into the long posId and
        // str passed on as pushStr.
        val ks = push(payload("""{"openMode":"ks","pid":"123","str":"abc"}"""))!!
        assertEquals("com.kwad.content.ACTION_PUSH", ks.action)
        assertEquals(123L, ks.getLongExtra("posId", 0))
        assertEquals("abc", ks.getStringExtra("pushStr"))
        // No WeChat app here: the mini program request goes nowhere.
        assertNull(push(payload("""{"openMode":"wx","wxUserName":"gh_1","wxPath":""}""")))
        // An empty payload, non-JSON text and command messages that are not transmit messages each
        // start nothing.
        assertNull(push(payload(null)))
        assertNull(push(payload("not json")))
        assertNull(push(FeedbackCmdMessage("app", "task", "1", "ok", 1L, "cid")))
        assertNull(push(SetTagCmdMessage("sn", "0")))
    }

    @Test
    fun appPushFallsBackToTheBrowser() {
        // Registers a browser activity that handles http VIEW intents.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        val packages = shadowOf(app.packageManager)
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http")
        })
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val opened = push(payload("""{"openMode":"app","uri":"calc://nothing","url":" http://page.example/ "}"""))!!
        assertEquals("com.example.browser.Browser", opened.component!!.className)
        assertEquals(Uri.parse("http://page.example/"), opened.data)
    }

    private fun feed(switchOn: Boolean): FindActivity {
        // commit() stores the switch before the activity reads it.
        app.getSharedPreferences("kgs_switch", Context.MODE_PRIVATE).edit().putBoolean("GDT", switchOn).commit()
        return Robolectric.buildActivity(FindActivity::class.java).setup().get().also { idle() }
    }

    @Test
    fun feedScreenWithTheSwitchOnAndOff() {
        // With the switch off, the feed body gets no children.
        assertEquals(0, feed(false).findViewById<RelativeLayout>(R.id.findBody).childCount)
        val find = feed(true)
        val list = find.findViewById<RecyclerView>(R.id.recycler_view)
        // A tall layout, so the rows needed below are bound.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        // The first page holds 11 items.
        assertEquals(11, list.adapter!!.itemCount)
        // Cleared, so only the log lines from the click are checked.
        ShadowLog.clear()
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.contentContainer).performClick()
        // The click reports "event feed_click" under the UMPostUtils tag.
        assertTrue(ShadowLog.getLogsForTag("UMPostUtils").any { it.msg == "event feed_click" })
        // Another channel replaces the list.
        val tabs = find.findViewById<RecyclerView>(R.id.tab_recycler_view)
        tabs.measure(0, 0); tabs.layout(0, 0, 5000, 100)
        // Position 1 in the tab strip selects the second channel.
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        assertEquals("广告 100-1", (list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.widget.TextView>(R.id.title)).text.toString())
        // The back button finishes the screen.
        find.findViewById<View>(R.id.find_back).performClick()
        assertTrue(find.isFinishing)
        // Opened again, a pull to refresh brings the first page of the first channel anew.
        val again = feed(true)
        again.findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }
        idle()
        val refreshed = again.findViewById<RecyclerView>(R.id.recycler_view)
        refreshed.measure(0, 0); refreshed.layout(0, 0, 1000, 5000)
        // The refreshed list starts with the first channel's first item.
        assertEquals("广告 98-1", (refreshed.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<android.widget.TextView>(R.id.title)).text.toString())
    }

    @Test
    fun webScreenLoadsItsPageAndHandsOffAppLinks() {
        // The page to show is passed in the "url" extra.
        val intent = Intent(app, MyWebActivity::class.java).putExtra("url", "http://tool.example/")
        val web = Robolectric.buildActivity(MyWebActivity::class.java, intent).setup().get()
        val view = web.findViewById<WebView>(R.id.my_web)
        // The screen loads that url as soon as it is created.
        assertEquals("http://tool.example/", shadowOf(view).lastLoadedUrl)
        // The light title stands on a dark toolbar.
        val bar = web.findViewById<View>(R.id.toolbar).background as android.graphics.drawable.ColorDrawable
        // A luminance below 0.5 counts as dark.
        assertTrue(android.graphics.Color.luminance(bar.color) < 0.5f)
        val client = shadowOf(view).webViewClient
        // A non-web scheme is handed to another app, with the link as the intent data.
        client.shouldOverrideUrlLoading(view, "market://details?id=x")
        assertEquals(Uri.parse("market://details?id=x"), shadowOf(web).nextStartedActivity.data)
        // http links stay in the same WebView.
        client.shouldOverrideUrlLoading(view, "http://tool.example/next")
        assertEquals("http://tool.example/next", shadowOf(view).lastLoadedUrl)
        // Without a url extra the screen finishes at once and shows an error toast.
        val empty = Robolectric.buildActivity(MyWebActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
        assertEquals("出现错误请重试", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Adds the given fake server answer, builds the wall and polls up to 100 rounds of 20 ms until
     * it either shows a toast or loads a page, since the request completes asynchronously.
     */
    private fun appWall(answer: Interceptor): AppWallActivity {
        OkGo.getInstance().addInterceptor(answer)
        val wall = Robolectric.buildActivity(AppWallActivity::class.java).setup().get()
        repeat(100) {
            idle()
            if (ShadowToast.shownToastCount() > 0 || shadowOf(wall.findViewById<WebView>(R.id.app_wall_x5)).lastLoadedUrl != null) return wall
            Thread.sleep(20)
        }
        return wall
    }

    @Test
    fun appWallLoadsTheRecommendedPageOrOffersARetry() {
        val ok = appWall { chain ->
            assertTrue(chain.request().url.toString().contains("bname=com.norberia.calculators"))
            // A reply with status 1 and data.url is a success.
            okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("""{"status":1,"msg":"","data":{"url":"http://wall.example/"}}""".toResponseBody("application/json".toMediaType()))
                .build()
        }
        assertEquals("http://wall.example/", shadowOf(ok.findViewById<WebView>(R.id.app_wall_x5)).lastLoadedUrl)
        // The refresh button stays hidden after a success.
        assertEquals(View.GONE, ok.findViewById<View>(R.id.app_wall_refresh).visibility)
        // Removes the success answer before the failing one is added; otherwise the earlier
        // interceptor, which never calls proceed, would still answer.
        forgetServerAnswers()
        // Reset so the toast count starts at zero and the poll waits for the new toast.
        ShadowToast.reset()
        // An IOException from the interceptor fails the request: the busy toast shows, the refresh
        // button appears and no page loads.
        val failed = appWall { throw IOException("no answer") }
        assertEquals("服务繁忙 请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, failed.findViewById<View>(R.id.app_wall_refresh).visibility)
        assertNull(shadowOf(failed.findViewById<WebView>(R.id.app_wall_x5)).lastLoadedUrl)
    }
}
