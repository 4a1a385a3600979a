/*
 * Loads the member prices, draws one row per plan with the selected row highlighted, and on the
 * buy button creates an order for that plan and sends it to WeChat. Without a stored token, buying
 * shows a login prompt instead. Payment success arrives as a broadcast, which the receiver
 * registered in onCreate and removed in onDestroy turns into a user-info request, an expiry update
 * and RESULT_OK. Every VipManager callback switches to the UI thread before touching views or the
 * activity.
 */
package com.zenvivel.paylibrary.vip.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import api.pay.VIP_API_PAY
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zenvivel.paylibrary.R
import com.zenvivel.paylibrary.vip.VipManager
import com.zenvivel.paylibrary.vip.bean.PriceBean
import com.zenvivel.paylibrary.vip.bean.SubmitOrderBean
import com.zenvivel.paylibrary.vip.bean.VipUserInfo
import utils.DialogUtils
import utils.UserSession
import utils.WxAppConfig

/**
 * Buying a membership: the price list, one plan selected, and WeChat pay for it. A paid order
 * stores the new expiry and closes the screen with RESULT_OK.
 */
class VipBuyActivity : AppCompatActivity() {
    private lateinit var priceList: LinearLayout
    private var prices: List<PriceBean.DataBean> = emptyList()
    /**
     * Index into prices of the highlighted plan; 0 selects the first plan until a row is tapped.
     */
    private var selected = 0

    /** A paid order: the member server's user info gives the new expiry, stored before returning. */
    private val paidReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Nothing is read from the broadcast itself; the expiry comes from a fresh user-info
            // request made with the stored token.
            VipManager.getInstance().getUserInfo(UserSession.getToken(applicationContext), object : VipManager.UserInfoCallback {
                override fun onSuccess(bean: VipUserInfo) {
                    runOnUiThread {
                        val expireTime = bean.data?.userDo?.customerMemberExpireTime
                        // A missing or non-positive expiry is not stored, but the screen still
                        // closes with RESULT_OK.
                        if (expireTime != null && expireTime > 0) UserSession.setVipExpireTime(applicationContext, expireTime)
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                override fun error(msg: String) {
                    runOnUiThread { Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show() }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_buy)
        // Not exported, so other apps cannot deliver this action to the receiver; the matching
        // unregister is in onDestroy.
        ContextCompat.registerReceiver(this, paidReceiver, IntentFilter(VIP_API_PAY.VIP_PAY_SUCCESS_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED)
        findViewById<TextView>(R.id.vip_buy_back).setOnClickListener { finish() }
        priceList = findViewById(R.id.vip_price_list)
        findViewById<TextView>(R.id.vip_buy_btn).setOnClickListener { buy() }
        VipManager.getInstance().getPrices(object : VipManager.PriceCallback {
            override fun onSuccess(bean: PriceBean) {
                runOnUiThread {
                    prices = bean.data
                    showPrices()
                }
            }

            override fun error(msg: String) {
                runOnUiThread { Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(paidReceiver)
    }

    private fun showPrices() {
        priceList.removeAllViews()
        prices.forEachIndexed { i, price ->
            priceList.addView(TextView(this).apply {
                // fpDuration is divided by 86400, the seconds in a day, e.g. 2592000 shows as 30.
                text = getString(R.string.vip_price_row, price.fpTitle, price.fpDuration / 86400, price.fpPrice)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(32, 32, 32, 32)
                setTextColor(if (i == selected) Color.WHITE else Color.parseColor("#333333"))
                setBackgroundResource(if (i == selected) R.drawable.unpaid_select_bg else R.drawable.vip_white_all_radius_bg)
                // Tapping a row moves the selection and rebuilds every row, which is how the old
                // highlight is cleared.
                setOnClickListener {
                    selected = i
                    showPrices()
                }
            })
        }
    }

    private fun buy() {
        // With no prices loaded, whether the request is still pending or failed, the button does
        // nothing.
        if (prices.isEmpty()) return
        val token = UserSession.getToken(applicationContext)
        // An empty token means no logged-in user; the login screen opens only if the user confirms
        // the prompt.
        if (token.isEmpty()) {
            DialogUtils.showLoginDialog(this, object : DialogUtils.DialogCallback {
                override fun onConfirm() {
                    startActivity(Intent(applicationContext, VipLogInActivity::class.java))
                }
            })
            return
        }
        VipManager.getInstance().createOrder(prices[selected].fpId, token, object : VipManager.SubmitOrderCallback {
            override fun onSuccess(bean: SubmitOrderBean) {
                runOnUiThread { pay(bean) }
            }

            override fun error(msg: String) {
                runOnUiThread { Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show() }
            }
        })
    }

    private fun pay(bean: SubmitOrderBean) {
        val api = WXAPIFactory.createWXAPI(this, WxAppConfig.getAppId())
        api.registerApp(WxAppConfig.getAppId())
        val data = bean.data
        // A missing order body, or an installed WeChat that reports an API level under this
        // threshold, ends here with a toast and no request.
        if (data == null || api.wxAppSupportAPI < 570425345) {
            Toast.makeText(applicationContext, "微信打开失败", Toast.LENGTH_SHORT).show()
            return
        }
        api.sendReq(PayReq().apply {
            appId = data.appid
            partnerId = data.partnerid
            prepayId = data.prepayid
            // Fixed package value for the pay request; the other fields are copied unchanged from
            // the order.
            packageValue = "Sign=WXPay"
            nonceStr = data.noncestr
            timeStamp = data.timestamp
            sign = data.sign
        })
    }
}
