/*
 * Runs a WeChat sign-in screen that turns a WeChat auth code into a VIP login. onCreate builds the
 * views, then registers a not-exported receiver for VIP_LOGIN_SUCCESS_ACTION and sets up the
 * agreement text. The login button works only after the checkbox sets agreed; it sends a SendAuth
 * request through the WeChat SDK and disables itself. The receiver passes the broadcast's "code"
 * to doLogin, which calls VIP_API_PAY.login. Success finishes the activity with RESULT_OK after
 * two seconds, while a missing code or an error re-enables the button, and onDestroy unregisters
 * the receiver.
 */
package com.zenvivel.paylibrary.vip.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import api.pay.VIP_API_PAY
import span.PrivacyClickableSpan
import com.zenvivel.paylibrary.R
import com.zenvivel.umlibrary.UMPostUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import util.AppInfoUtils
import utils.WxAppConfig

class VipWxLogInActivity : AppCompatActivity() {

    private lateinit var mBack: TextView
    private lateinit var mIcon: ImageView
    private lateinit var mName: TextView
    private lateinit var mLogIn: Button
    private lateinit var mPrivacy: TextView
    private lateinit var mCheckBox: ImageView
    /**
     * Set in setupPrivacyText and unregistered in onDestroy.
     */
    private var loginReceiver: LoginCodeReceiver? = null
    /**
     * Starts false on every creation because it is not kept in savedInstanceState; it gates the
     * login button.
     */
    private var agreed = false

    private inner class LoginCodeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without a "code" extra counts as a failed login, and the button works
            // again.
            val code = intent.getStringExtra("code")
            if (code == null) {
                // 登陆失败
                mLogIn.isEnabled = true
                Toast.makeText(applicationContext, "登陆失败 请重试", Toast.LENGTH_SHORT).show()
            } else {
                doLogin(code)
            }
        }
    }

    private fun doLogin(code: String) {
        // Both callbacks post their work with runOnUiThread because they touch views and show
        // toasts.
        VIP_API_PAY.getInstance().login(applicationContext, code, object : VIP_API_PAY.VipLoginCallBack {
            override fun error(s: String) {
                runOnUiThread {
                    // The button was disabled when the request was sent. It is re-enabled on
                    // failure, so one auth request is in flight at a time.
                    mLogIn.isEnabled = true
                    // Forwards the error text to the shared refresh callback only when one is set.
                    VIP_API_PAY.getInstance().vipRefreshCallBack?.run {
                        error(s)
                    }
                    Toast.makeText(applicationContext, "登陆失败 请重试", Toast.LENGTH_SHORT).show()
                }
            }

            override fun success() {
                runOnUiThread {
                    Toast.makeText(applicationContext, "登陆成功", Toast.LENGTH_LONG).show()
                    // The activity stays open for 2000 ms after the success toast; then the
                    // refresh callback runs, RESULT_OK is set and the activity finishes.
                    Handler(Looper.getMainLooper()).postDelayed({
                        VIP_API_PAY.getInstance().vipRefreshCallBack?.run {
                            refresh()
                        }
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, 2000)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_login)
        UMPostUtils.onEvent(applicationContext, "weixin_login_show")
        // initViews must run before setupPrivacyText, which uses the lateinit mPrivacy; in the
        // reverse order, it would throw UninitializedPropertyAccessException.
        initViews()
        setupPrivacyText()
    }

    private fun setupPrivacyText() {
        val filter = IntentFilter()
        filter.addAction(VIP_API_PAY.VIP_LOGIN_SUCCESS_ACTION)


        val receiver = LoginCodeReceiver()
        loginReceiver = receiver
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps, so the code can only arrive
        // from within this app.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        val spannableStringBuilder = SpannableStringBuilder("我已阅读")

        val privacy = SpannableString("《隐私政策》")
        val and = SpannableString("以及")
        val service = SpannableString("《用户协议》")

        // "《隐私政策》" has 6 characters, so the span runs from 1 to 5 and covers the four characters
        // inside the brackets.
        privacy.setSpan(
            PrivacyClickableSpan(this, false),
            privacy.length - 5,
            privacy.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Same range for the 6-character "《用户协议》": indices 1 to 5, with the brackets left
        // unlinked.
        service.setSpan(
            PrivacyClickableSpan(this, true),
            1,
            service.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.append(privacy)
        spannableStringBuilder.append(and)
        spannableStringBuilder.append(service)

        // LinkMovementMethod makes the clickable spans respond to taps; the highlight color sets
        // the color shown on tap.
        mPrivacy.movementMethod = LinkMovementMethod.getInstance()
        mPrivacy.text = spannableStringBuilder
        mPrivacy.highlightColor = Color.WHITE
    }

    private fun initViews() {
        mBack = findViewById(R.id.vip_login_back)
        mBack.setOnClickListener {
            onBackPressed()
        }
        mIcon = findViewById(R.id.vip_login_icon)
        mName = findViewById(R.id.vip_login_app_name)
        mLogIn = findViewById(R.id.vip_wx_login)
        mPrivacy = findViewById(R.id.vip_login_privacy)
        mCheckBox = findViewById(R.id.vip_login_privacy_check)

        mName.text = AppInfoUtils.getAppName(applicationContext)
        mIcon.setImageBitmap(AppInfoUtils.getAppIcon(applicationContext, packageName))

        mLogIn.setOnClickListener {
            if (agreed) {
                val msgApi = WXAPIFactory.createWXAPI(
                    applicationContext,
                    WxAppConfig.getAppId(),
                    true
                )

                // Without the WeChat app, no request is sent and the button stays enabled.
                if (msgApi.isWXAppInstalled) {
                    val req = SendAuth.Req()
                    req.scope =
                        "snsapi_userinfo,snsapi_message,snsapi_contact"
                    req.state = "none"
                    msgApi.registerApp(WxAppConfig.getAppId())
                    msgApi.sendReq(req)
                    // Re-enabled only by a broadcast without a code or by the login error
                    // callback; on success the activity finishes instead.
                    mLogIn.isEnabled = false
                } else {
                    Toast.makeText(applicationContext, "请先安装微信APP", Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(applicationContext, "请点击我已阅读", Toast.LENGTH_SHORT).show()
            }
        }

        mCheckBox.setOnClickListener {
            // Each tap flips agreed and swaps the checkbox image to match.
            agreed = !agreed

            if(agreed) {
                mCheckBox.setImageResource(R.drawable.vip_checkbox_pressed)
            } else {
                mCheckBox.setImageResource(R.drawable.vip_checkbox_normal)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the receiver registered in setupPrivacyText.
        unregisterReceiver(loginReceiver)
    }

}
