/*
 * Robolectric tests of the member flow as the VIP_API_PAY facade drives it: membership by expiry
 * time, login through Huawei sign-in, a WeChat code or a WeChat broadcast, and the member page
 * with logout and account cancelling. They also cover buying, the unpaid-order list and WeChat's
 * answers reaching the entry screens. Orders are created by the buy button and then paid through
 * VipManager, and a later `login` picks up the new state. Several steps read a VipManager
 * callback's result on the very next line, so those steps depend on the callback running before
 * the call returns. Screens are built with `open`, which idles, and started screens are read back
 * from Robolectric's record of starts.
 */
package com.norberia.calculators

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import api.pay.VIP_API_PAY
import com.norberia.calculators.activity.HomeActivity
import com.norberia.calculators.utils.PrivacyConsentChecker
import com.norberia.calculators.wxapi.WXEntryActivity
import com.norberia.calculators.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zenvivel.paylibrary.vip.VipManager
import com.zenvivel.paylibrary.vip.VipPreferences
import com.zenvivel.paylibrary.vip.bean.UnpaidOrderInfo
import com.zenvivel.paylibrary.vip.ui.PurchaseDetailActivity
import com.zenvivel.paylibrary.vip.ui.VipBuyActivity
import com.zenvivel.paylibrary.vip.ui.VipLogInActivity
import com.zenvivel.paylibrary.vip.ui.VipMyActivity
import com.zenvivel.paylibrary.vip.ui.VipUnpaidActivity
import com.zenvivel.paylibrary.vip.ui.VipWxLogInActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import signin.WxAuthHelper
import utils.UserSession
import java.time.Duration

/** The member screens as VIP_API_PAY opens them, on the billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class VipTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val pay get() = VIP_API_PAY.getInstance()

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * A null intent lets Robolectric build the default intent for the screen.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().get().also { idle() }

    /**
     * Takes, and removes, the next start recorded on the application. It fails if nothing was
     * started.
     */
    private fun opened(): String = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className

    /**
     * The callbacks do nothing, so tests learn the login's outcome from the stored session or
     * preferences afterwards.
     */
    private fun login(code: String) = pay.login(app, code, object : VIP_API_PAY.VipLoginCallBack {
        override fun success() {}
        override fun error(msg: String) {}
    })

    @Test
    fun memberOnlyWhileTheExpiryLiesAhead() {
        assertFalse(pay.isVip(app))
        // With no stored expiry the expiry text is empty.
        assertEquals("", pay.getVipTime(app))
        // An expiry 60 s ahead counts. An expiry equal to the current time, or 1 ms past, does
        // not, because the expiry must still lie ahead.
        VipPreferences.saveVipTime(app, System.currentTimeMillis() + 60_000)
        assertTrue(pay.isVip(app))
        VipPreferences.saveVipTime(app, System.currentTimeMillis())
        assertFalse(pay.isVip(app))
        VipPreferences.saveVipTime(app, System.currentTimeMillis() - 1)
        assertFalse(pay.isVip(app))
        // A fresh login is not a member: the server answers unpaid.
        login("member-check")
        assertFalse(pay.isVip(app))
        // When logged in, the member entry opens the member page. Without a login it opens the
        // login screen instead, as the next test shows.
        pay.startVIPActivity(app)
        assertEquals(VipMyActivity::class.java.name, opened())
    }

    @Test
    fun loginNeedsConsentThenSignsInWithHuawei() {
        pay.startVIPActivity(app)
        assertEquals(VipLogInActivity::class.java.name, opened())
        val login = open(VipLogInActivity::class.java)
        // Before the privacy box is ticked, the login button only shows a toast asking for it.
        login.findViewById<View>(R.id.vip_wx_login).performClick()
        assertEquals("请点击我已阅读", ShadowToast.getTextOfLatestToast())
        login.findViewById<View>(R.id.vip_login_privacy_check).performClick()
        login.findViewById<View>(R.id.vip_wx_login).performClick()
        // With the box ticked, WeChat login then stops because WeChat is not installed on the
        // Robolectric device.
        assertEquals("请先安装微信APP", ShadowToast.getTextOfLatestToast())
        val privacy = login.findViewById<TextView>(R.id.vip_login_privacy).text as Spanned
        // The privacy text is a Spanned, and its first ClickableSpan opens the privacy policy
        // screen.
        privacy.getSpans(0, privacy.length, ClickableSpan::class.java)[0].onClick(login.findViewById(R.id.vip_login_privacy))
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        login.findViewById<View>(R.id.vip_hw_login).performClick()
        // Huawei login starts a screen for a result through the Activity Result API. That is why
        // the answer is dispatched through the registry with the same request code.
        val signIn = shadowOf(login).nextStartedActivityForResult
        assertEquals(WxAuthHelper.ACTION_SIGN_IN, signIn.intent.action)
        login.activityResultRegistry.dispatchResult(signIn.requestCode, Activity.RESULT_OK,
            Intent().putExtra("code", "hw-code").putExtra("openid", "hw-user").putExtra("displayName", "华为用户"))
        idle()
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals("华为用户", pay.getUserName(app))
        // Setting the OK result and finishing happen on a delay that is no longer than 1 s.
        idle(1_000)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertTrue(login.isFinishing)
        // Backing out of the sign-in screen ends the attempt; Back takes the waiting dialog away.
        val again = open(VipLogInActivity::class.java)
        again.findViewById<View>(R.id.vip_login_privacy_check).performClick()
        again.findViewById<View>(R.id.vip_hw_login).performClick()
        // A cancelled sign-in with no data closes the waiting dialog and enables the Huawei button
        // again.
        again.activityResultRegistry.dispatchResult(shadowOf(again).nextStartedActivityForResult.requestCode,
            Activity.RESULT_CANCELED, null)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(again.findViewById<View>(R.id.vip_hw_login).isEnabled)
        again.findViewById<View>(R.id.vip_hw_login).performClick()
        val waiting = ShadowDialog.getLatestDialog()
        // Back on the waiting dialog dismisses it.
        waiting.onBackPressed()
        assertFalse(waiting.isShowing)
    }

    @Test
    fun weChatCodeLogsIn() {
        // The success flag and code in the start intent make the screen log in at creation, and it
        // finishes within 1 s.
        val login = open(VipLogInActivity::class.java,
            Intent(app, VipLogInActivity::class.java).putExtra("vip_login_success", true).putExtra("code", "wx-code"))
        idle(1_000)
        assertTrue(login.isFinishing)
        assertTrue(UserSession.getUserId(app).isNotEmpty())
        // The broadcast version waits for the code WeChat's answer carries.
        UserSession.setUserId(app, "")
        val wxLogin = open(VipWxLogInActivity::class.java)
        // `setPackage` limits the broadcast to the app's own receivers. The code it carries drives
        // the login, which completes within the 2 s idled.
        app.sendBroadcast(Intent(VIP_API_PAY.VIP_LOGIN_SUCCESS_ACTION).setPackage(app.packageName).putExtra("code", "wx-code-2"))
        idle(2_000)
        assertEquals(Activity.RESULT_OK, shadowOf(wxLogin).resultCode)
        assertTrue(UserSession.getUserId(app).isNotEmpty())
    }

    @Test
    fun myVipShowsTheUserAndLogsOut() {
        login("my-vip")
        val my = open(VipMyActivity::class.java)
        // A user with no membership and no orders sees both the "not a member" block and the "no
        // records" block.
        assertEquals("微信用户", my.findViewById<TextView>(R.id.my_name).text.toString())
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.no_vip_layout).visibility)
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.no_pay_record_layout).visibility)
        my.findViewById<View>(R.id.no_vip_layout).performClick()
        // Tapping the "not a member" block opens the buy screen for a result with request code 66.
        val buy = shadowOf(my).nextStartedActivityForResult
        assertEquals(VipBuyActivity::class.java.name, buy.intent.component!!.className)
        assertEquals(66, buy.requestCode)
        my.findViewById<View>(R.id.vip_logout_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("", UserSession.getUserId(app))
        assertEquals(Activity.RESULT_OK, shadowOf(my).resultCode)
    }

    @Test
    fun cancelAccountAfterConfirming() {
        login("cancel-me")
        val my = open(VipMyActivity::class.java)
        my.findViewById<View>(R.id.vip_cancel_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast())
        assertEquals("", UserSession.getUserId(app))
        assertTrue(my.isFinishing)
    }

    @Test
    fun daysLeftAndPaidOrders() {
        login("paid")
        val buy = open(VipBuyActivity::class.java)
        // Buying creates an unpaid order and then tries to open WeChat, which fails here.
        buy.findViewById<View>(R.id.vip_buy_btn).performClick()
        assertEquals("微信打开失败", ShadowToast.getTextOfLatestToast())
        var unpaid: UnpaidOrderInfo? = null
        VipManager.getInstance().getUnpaidOrders(UserSession.getUserId(app), object : VipManager.UnpaidOrderCallback {
            override fun onSuccess(info: UnpaidOrderInfo) { unpaid = info }
            override fun error(msg: String) {}
        })
        // Pays the first unpaid order directly through VipManager. The login that follows reloads
        // the now-paid membership.
        VipManager.getInstance().payOrder(unpaid!!.data!![0].orderId!!)
        login("paid")
        val my = open(VipMyActivity::class.java)
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.is_vip_layout).visibility)
        // The days-left text reads "29" for this purchase. The single paid order fills the record
        // list and hides the "no records" block.
        assertEquals("29", my.findViewById<TextView>(R.id.isVipText).text.toString())
        assertEquals(View.GONE, my.findViewById<View>(R.id.no_pay_record_layout).visibility)
        assertEquals(1, my.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.vip_pay_recyclerView).adapter!!.itemCount)
        // An expiry one day plus 60 s ahead (86,460,000 ms) shows "明", and one 60 s ahead shows
        // "今". Each fresh member page recomputes the text from the stored expiry.
        VipPreferences.saveVipTime(app, System.currentTimeMillis() + 86_400_000L + 60_000)
        assertEquals("明", open(VipMyActivity::class.java).findViewById<TextView>(R.id.isVipText).text.toString())
        VipPreferences.saveVipTime(app, System.currentTimeMillis() + 60_000)
        assertEquals("今", open(VipMyActivity::class.java).findViewById<TextView>(R.id.isVipText).text.toString())
    }

    @Test
    fun unpaidOrdersCancelHelpAndPaySuccess() {
        login("unpaid")
        val buy = open(VipBuyActivity::class.java)
        // Each buy click adds an unpaid order, so two clicks give two list items.
        buy.findViewById<View>(R.id.vip_buy_btn).performClick()
        buy.findViewById<View>(R.id.vip_buy_btn).performClick()
        val unpaid = open(VipUnpaidActivity::class.java)
        val list = unpaid.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.vip_un_pay_recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        unpaid.findViewById<View>(R.id.un_vip_problem).performClick()
        assertEquals(PurchaseDetailActivity::class.java.name, shadowOf(unpaid).nextStartedActivity.component!!.className)
        unpaid.findViewById<View>(R.id.un_buy_btn).performClick()
        assertEquals("微信打开失败", ShadowToast.getTextOfLatestToast())
        // Cancelling an order removes it from the list, from 2 items to 1.
        unpaid.findViewById<View>(R.id.vip_order_cancel).performClick()
        assertEquals(1, list.adapter!!.itemCount)
        // The payment service confirms the remaining order; its broadcast refreshes the screen.
        var orderId = ""
        VipManager.getInstance().getUnpaidOrders(UserSession.getUserId(app), object : VipManager.UnpaidOrderCallback {
            override fun onSuccess(info: UnpaidOrderInfo) { orderId = info.data!![0].orderId!! }
            override fun error(msg: String) {}
        })
        VipManager.getInstance().payOrder(orderId)
        // After the remaining order is paid, the pay-success broadcast makes the screen refresh,
        // mark the user a member, and close.
        app.sendBroadcast(Intent(VIP_API_PAY.VIP_PAY_SUCCESS_ACTION).setPackage(app.packageName))
        idle()
        assertTrue(pay.isVip(app))
        assertTrue(unpaid.isFinishing)
    }

    @Test
    fun buyWithoutASessionAsksToLogIn() {
        // Without a token, buying asks to log in. Confirming opens the login screen.
        UserSession.setToken(app, "")
        val buy = open(VipBuyActivity::class.java)
        buy.findViewById<View>(R.id.vip_buy_btn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(VipLogInActivity::class.java.name, shadowOf(buy).nextStartedActivity.component!!.className)
    }

    /** Hands WeChat's answer to one of the app's entry screens through the SDK's own channel. */
    private fun answerFromWeChat(resp: BaseResp, screen: Class<out Activity>): Activity {
        // The extras carry the response fields written by `toBundle`, next to the token entry.
        val extras = Bundle().apply {
            resp.toBundle(this)
            putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = screen.name
            bundle = extras
            content = "weixin://sendresp"
        })
        // Robolectric records the SDK's start of the entry screen without running it, so the
        // screen is built from that recorded intent.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(screen, intent).setup().get().also { idle() }
    }

    @Test
    fun weChatLoginAnswerReachesTheWaitingScreen() {
        // Kept as a controller so the entry screen's forwarded intents can be delivered as new
        // intents.
        val waiting = Robolectric.buildActivity(VipLogInActivity::class.java).setup()
        // A denied answer, forwarded by the entry screen, makes the waiting login screen show its
        // failure toast.
        val refused = answerFromWeChat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED }, WXEntryActivity::class.java)
        waiting.newIntent(shadowOf(refused).nextStartedActivity)
        assertEquals("登录失败 请重试 ", ShadowToast.getTextOfLatestToast())
        // An OK answer with a code closes the entry screen. The forwarded intent then logs in, and
        // the waiting screen finishes within 1 s.
        val answer = answerFromWeChat(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-answer" },
            WXEntryActivity::class.java)
        assertTrue(answer.isFinishing)
        waiting.newIntent(shadowOf(answer).nextStartedActivity)
        idle(1_000)
        assertTrue(UserSession.getUserId(app).isNotEmpty())
        assertTrue(waiting.get().isFinishing)
    }

    @Test
    fun weChatPayAnswerMakesTheUserAMember() {
        login("wx-pay")
        val my = open(VipMyActivity::class.java)
        my.findViewById<View>(R.id.no_vip_layout).performClick()
        val request = shadowOf(my).nextStartedActivityForResult
        // Built from the member page's for-result intent, so the buy screen's result can be handed
        // back.
        val buy = open(VipBuyActivity::class.java, request.intent)
        buy.findViewById<View>(R.id.vip_buy_btn).performClick()
        var orderId = ""
        VipManager.getInstance().getUnpaidOrders(UserSession.getUserId(app), object : VipManager.UnpaidOrderCallback {
            override fun onSuccess(info: UnpaidOrderInfo) { orderId = info.data!![0].orderId!! }
            override fun error(msg: String) {}
        })
        VipManager.getInstance().payOrder(orderId)
        // A successful pay answer on the pay entry screen makes the buy screen finish.
        answerFromWeChat(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK }, WXPayEntryActivity::class.java)
        assertTrue(buy.isFinishing)
        // Hands the buy screen's result to the member page, which then shows the member block.
        shadowOf(my).receiveResult(request.intent, shadowOf(buy).resultCode, null)
        idle()
        assertEquals(View.VISIBLE, my.findViewById<View>(R.id.is_vip_layout).visibility)
        // With the guide flag at 0, the home guide is not present and clicks reach the tabs.
        PrivacyConsentChecker.setGuideFlag(app, 0)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.about).performClick()
        idle()
        // The about tab shows the member status text.
        assertEquals(app.getString(R.string.vip_member), home.findViewById<TextView>(R.id.about_vip_state_text).text.toString())
    }
}
