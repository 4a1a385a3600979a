/*
 * Runs the VIP sign-in screen, which offers WeChat login and, when VipThemeProvider enables it,
 * Huawei login; both are gated on the privacy checkbox. A WeChat tap sends an auth request to the
 * WeChat app. An intent carrying vip_login_success and a code, received in onCreate or
 * onNewIntent, is then passed to VIP_API_PAY.loginWX. A Huawei tap calls loginHW; on ApiException
 * a sign-in screen is launched, and its result travels through WxAuthHelper and WxLoginCallback to
 * loginDataHW. The loggingIn flag lets one request run at a time, and VIP_API_PAY answers end in
 * showLoginSuccess, which finishes with RESULT_OK, or in postLoginError, which re-enables the
 * buttons.
 */
package com.zenvivel.paylibrary.vip.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity

import api.pay.VIP_API_PAY

import com.zenvivel.paylibrary.R
import com.zenvivel.paylibrary.vip.VipDialogHelper
import com.zenvivel.paylibrary.vip.VipThemeProvider
import com.zenvivel.umlibrary.UMPostUtils
import com.huawei.hms.common.ApiException
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import signin.WxAuthHelper

import span.PrivacyClickableSpan

import util.AppInfoUtils

class VipLogInActivity : AppCompatActivity() {
    private lateinit var mBack: TextView
    private lateinit var mIcon: ImageView
    private lateinit var mName: TextView
    private lateinit var mPrivacy: TextView
    private lateinit var mWXLogIn: LinearLayout
    private lateinit var mHWLogIn: LinearLayout
    private lateinit var mCheckBox: ImageView
    /**
     * Set by the privacy checkbox; while it is false, both login buttons refuse to start and show
     * a toast instead.
     */
    private var agreed = false
    /**
     * Guard for one login at a time. It is set when a request to VIP_API_PAY starts, and cleared
     * on success, on error and whenever a new launch intent arrives.
     */
    private var loggingIn = false

    /**
     * Receives the result of the sign-in screen launched from loginWithHuawei. On RESULT_OK the
     * returned data goes to WxAuthHelper, whose WxLoginCallback forwards the account fields to
     * loginWithHwData through onWxAuthData.
     */
    private val hwLoginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            WxAuthHelper.getInstance().handleAuthResult(
                result.data!!,
                WxLoginCallback(this)
            )
        } else {
            // Backing out of the sign-in screen ends the attempt, so it can be tried again.
            postLoginError("登录取消")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        UMPostUtils.onEvent(applicationContext, "weixin_login_show")

        initViews()
        setupPrivacyText()

        // Starts with no login in flight before the launch intent is checked for a WeChat code.
        loggingIn = false

        val intent = intent
        handleLoginIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any progress dialog opened through VipDialogHelper, so it does not stay up after
        // this screen is gone.
        VipDialogHelper.dismiss()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The running instance receives the new intent, so the guard is cleared first; otherwise
        // the code it carries would be refused by loginWithWx.
        loggingIn = false
        handleLoginIntent(intent)
    }

    /**
     * Acts only on intents whose vip_login_success extra is true, so a plain launch does nothing.
     * With a code, loginWithWx runs; without one, the WeChat button, disabled when the request was
     * sent, is enabled again and a failure toast is shown.
     */
    private fun handleLoginIntent(intent: Intent?) {
        if (intent != null) {
            if (intent.getBooleanExtra("vip_login_success", false)) {
                val code = intent.getStringExtra("code")

                if (code != null) {

                    loginWithWx(code)
                } else {
                    mWXLogIn.setEnabled(true)
                    Toast.makeText(applicationContext, "登录失败 请重试 ", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            Toast.makeText(applicationContext, "登录失败 请重试 ", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Binds the views and wires the clicks. Both login buttons require agreed, the checkbox
     * toggles it, and the Huawei row is shown or removed according to
     * VipThemeProvider.isHuaweiEnabled.
     */
    private fun initViews() {
        // 初始化控件
        mBack = findViewById(R.id.vip_login_back)
        mBack.setOnClickListener(View.OnClickListener { v: View? -> this.onBackPressed() })
        mIcon = findViewById(R.id.vip_login_icon)
        mName = findViewById(R.id.vip_login_app_name)
        mWXLogIn = findViewById(R.id.vip_wx_login)
        mHWLogIn = findViewById(R.id.vip_hw_login)
        mPrivacy = findViewById(R.id.vip_login_privacy)
        mCheckBox = findViewById(R.id.vip_login_privacy_check)

        // 设置APP名称和图标
        mName.text = AppInfoUtils.getAppName(applicationContext)
        mIcon.setImageBitmap(
            AppInfoUtils.getAppIcon(
                applicationContext,
                packageName
            )
        )
        mWXLogIn.setOnClickListener(View.OnClickListener { v: View? ->
            if (agreed) {
                val api =
                    WXAPIFactory.createWXAPI(applicationContext, VipThemeProvider.getWxAppId(), true)
                // When WeChat is not installed no request is sent, and the button stays enabled.
                if (api.isWXAppInstalled) {
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo,snsapi_message,snsapi_contact"
                    req.state = "none"
                    // The app id is registered before sendReq; the resulting code is not returned
                    // here but read later from an intent by handleLoginIntent.
                    api.registerApp(VipThemeProvider.getWxAppId())
                    api.sendReq(req)
                    // Disabled to stop repeat taps; it is enabled again in postLoginError or on an
                    // answer without a code, and on success the screen finishes.
                    mWXLogIn.setEnabled(false)
                } else {
                    Toast.makeText(applicationContext, "请先安装微信APP", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(applicationContext, "请点击我已阅读", Toast.LENGTH_SHORT).show()
            }
        })
        mHWLogIn.setOnClickListener(View.OnClickListener { v: View? ->
            if (agreed) {
                // Stays disabled until postLoginError enables it again; on success the screen
                // finishes instead.
                mHWLogIn.setEnabled(false)
                loginWithHuawei()
            } else {
                Toast.makeText(applicationContext, "请点击我已阅读", Toast.LENGTH_SHORT).show()
            }
        })
        mCheckBox.setOnClickListener(View.OnClickListener { v: View? ->
            agreed = !agreed
            if (agreed) {
                mCheckBox.setImageResource(R.drawable.vip_checkbox_pressed)
            } else {
                mCheckBox.setImageResource(R.drawable.vip_checkbox_normal)
            }
        })
        if (VipThemeProvider.isHuaweiEnabled()) {
            mHWLogIn.setVisibility(View.VISIBLE)
        } else {
            mHWLogIn.setVisibility(View.GONE)
        }
    }

    /**
     * Read from VIP_API_PAY on every use rather than stored; when it is null, the refresh and
     * error notices are skipped.
     */
    private val vipRefreshCallBack: VIP_API_PAY.VipRefreshCallBack?
        get() = VIP_API_PAY.getInstance().vipRefreshCallBack

    /**
     * Second half of the Huawei flow: sends the account fields from the sign-in result to
     * VIP_API_PAY.loginDataHW. It returns at once while another login is in flight, and otherwise
     * keeps the progress dialog up until the answer arrives.
     */
    private fun loginWithHwData(
        code: String,
        openid: String,
        unionId: String,
        displayName: String,
        headUrl: String
    ) {
        if (loggingIn) {
            return
        }
        loggingIn = true
        VipDialogHelper.show(this)
        VIP_API_PAY.getInstance().loginDataHW(
            applicationContext,
            code,
            openid,
            unionId,
            displayName,
            headUrl,
            object : VIP_API_PAY.VipLoginCallBack {
                override fun error(msg: String) {
                    showLoginError(this@VipLogInActivity, msg)
                }

                override fun success() {
                    onLoginSuccess()
                }
            })
    }

    /**
     * First attempt at Huawei login through VIP_API_PAY.loginHW. Success ends the login directly,
     * while an ApiException hands over to the interactive sign-in screen.
     */
    private fun loginWithHuawei() {
        if (loggingIn) {
            return
        }
        loggingIn = true
        VipDialogHelper.show(this)
        VIP_API_PAY.getInstance()
            .loginHW(this, object : VIP_API_PAY.VipLoginHWCallBack {
                override fun error(e: Exception) {
                    // An ApiException means the silent sign-in failed, so the interactive sign-in
                    // screen is launched. The progress dialog stays open until that result is
                    // handled; loggingIn is cleared so the result's login is not refused.
                    if (e is ApiException) {
                        // Not signed in yet: launch the sign-in screen and continue in the result callback
                        loggingIn = false
                        val signInIntent = WxAuthHelper.getInstance().getAuthIntent()
                        signInIntent?.putExtra("intent.extra.isfullscreen", true)
                        hwLoginLauncher.launch(signInIntent)
                    } else {
                        // Any other failure ends the attempt, and the exception message is passed
                        // on to the refresh callback.
                        showLoginError(this@VipLogInActivity, e.message.toString())
                    }
                }

                override fun success() {
                    onLoginSuccess()
                }
            })
    }

    /**
     * Wrapped in runOnUiThread, so it works whichever thread the API callback uses. After closing
     * the dialog and clearing the guard, it waits 1000 ms on the checkbox view's handler, then
     * notifies the refresh callback, sets RESULT_OK and finishes.
     */
    private fun showLoginSuccess() {
        runOnUiThread {
            VipDialogHelper.dismiss()
            loggingIn = false
            Toast.makeText(applicationContext, "登录成功", Toast.LENGTH_SHORT).show()
            mCheckBox.postDelayed({
                val vipRefreshCallBack = vipRefreshCallBack
                vipRefreshCallBack?.refresh()
                setResult(RESULT_OK)
                finish()
            }, 1000)
        }
    }

    private fun onLoginSuccess() {
        showLoginSuccess()
    }

    /**
     * Resets the screen for another try: it closes the dialog, clears the guard and enables both
     * buttons, on the UI thread whatever the calling thread is. The message goes only to the
     * refresh callback, while the toast shows fixed text.
     */
    private fun postLoginError(msg: String) {
        runOnUiThread {
            VipDialogHelper.dismiss()
            loggingIn = false
            mWXLogIn.setEnabled(true)
            mHWLogIn.setEnabled(true)

            val vipRefreshCallBack = vipRefreshCallBack
            vipRefreshCallBack?.error(msg)
            Toast.makeText(applicationContext, "登录失败 请重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Sends the WeChat code to VIP_API_PAY.loginWX. A call made while a login is running returns
     * at once, so a repeated intent does not start a second request.
     */
    private fun loginWithWx(code: String) {

        if (loggingIn) {
            return
        }
        loggingIn = true
        VipDialogHelper.show(this)
        VIP_API_PAY.getInstance().loginWX(applicationContext, code,
            object : VIP_API_PAY.VipLoginCallBack {
                override fun error(msg: String) {
                    showLoginError(this@VipLogInActivity, msg)
                }

                override fun success() {
                    onLoginSuccess()
                }
            })
    }

    /**
     * Builds the checkbox label from four pieces, two of which carry a clickable span; without
     * LinkMovementMethod, taps would not reach the spans.
     */
    private fun setupPrivacyText() {
        val privacyStr = "我已阅读"
        val privacyText = SpannableStringBuilder(privacyStr)

        val privacyTail = SpannableString("《隐私政策》")
        val blankBetween = SpannableString("以及")
        val userAgreement = SpannableString("《用户协议》")

        // Each span covers indices 1 to 4 of a six-character bracketed title: length 6 gives start
        // 6 - 5 = 1 and end 6 - 1 = 5, exclusive, so the brackets stay plain. The second
        // PrivacyClickableSpan argument is false here and true for the agreement.
        privacyTail.setSpan(
            PrivacyClickableSpan(this, false), privacyTail.length - 5, privacyTail.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        userAgreement.setSpan(
            PrivacyClickableSpan(this, true), 1, userAgreement.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 拼接文本
        privacyText.append(privacyTail)
        privacyText.append(blankBetween)
        privacyText.append(userAgreement)

        // 设置文本到TextView
        mPrivacy.setMovementMethod(LinkMovementMethod.getInstance()) // 设置链接点击响应
        mPrivacy.text = privacyText
        mPrivacy.highlightColor = Color.WHITE
    }

    companion object {
        /**
         * Internal entry point that lets WxLoginCallback, in this module, reach the private
         * loginWithHwData of the given activity.
         */
        internal fun onWxAuthData(
            activity: VipLogInActivity, code: String, openid: String,
            unionId: String, displayName: String, headUrl: String
        ) {
            activity.loginWithHwData(code, openid, unionId, displayName, headUrl)
        }

        /**
         * Lets the anonymous VIP_API_PAY callbacks reach postLoginError on the given activity.
         */
        private fun showLoginError(activity: VipLogInActivity, msg: String) {
            activity.postLoginError(msg)
        }
    }
}
