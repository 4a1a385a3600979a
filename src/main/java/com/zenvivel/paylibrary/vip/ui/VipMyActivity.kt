/*
 * Shows the signed-in user's membership screen: name, round avatar, membership status with days
 * left, and a list of past orders. On create it reads the stored session and, only when a user id
 * is present, fills the header and asks the manager for orders. The purchase panels open the buy
 * screen for a result, and a successful purchase repaints the screen. Logout and account
 * cancellation both go through a confirm dialog and end in clearing the session. The needsRefresh
 * flag is shared state: purchase or logout set it, and closing the screen then reports RESULT_OK
 * and fires the refresh callback.
 */
package com.zenvivel.paylibrary.vip.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.pay.VIP_API_PAY

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.zenvivel.paylibrary.R
import com.zenvivel.paylibrary.vip.VipManager
import com.zenvivel.paylibrary.vip.adapter.VipMyOrderAdapter
import com.zenvivel.paylibrary.vip.bean.OrderInfo
import com.zenvivel.umlibrary.UMPostUtils

import utils.DialogUtils
import utils.UserSession
import utils.WxAppConfig

/**
 * Both the back arrow and the system back action close through finishWithResult, so the caller is
 * told about changes either way.
 */
class VipMyActivity : AppCompatActivity() {

    private lateinit var backButton: ImageView
    private lateinit var titleBackground: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var userIcon: ImageView
    private lateinit var nameText: TextView
    private lateinit var contactUsText: TextView
    private lateinit var noVipLayout: RelativeLayout
    private lateinit var isVipLayout: RelativeLayout
    private lateinit var noPayRecordLayout: LinearLayout
    private lateinit var vipDescText: TextView
    private lateinit var expireText: TextView
    private lateinit var logOutButton: Button
    private lateinit var cancellationButton: Button
    private var orderAdapter: VipMyOrderAdapter? = null
    /**
     * Set only after a successful purchase result or after logout, and read only when the screen
     * closes.
     */
    private var needsRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_vip)
        // 打点
        UMPostUtils.onEvent(applicationContext, "user_detail_show")
        initViews()
        refreshUserInfo()
    }

    /**
     * super is not called here; finishWithResult calls finish itself, so the screen still closes.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    /**
     * When nothing changed, the screen closes without setting a result or calling the refresh
     * callback; a null callback is skipped.
     */
    private fun finishWithResult() {
        if (needsRefresh) {
            setResult(RESULT_OK)
            val callback = VIP_API_PAY.getInstance().vipRefreshCallBack
            callback?.refresh()
        }
        finish()
    }

    private fun initViews() {
        backButton = findViewById(R.id.vip_my_back)
        backButton.setOnClickListener { finishWithResult() }

        contactUsText = findViewById(R.id.vip_my_contactUs)
        titleBackground = findViewById(R.id.title_bg)
        userIcon = findViewById(R.id.my_icon)
        nameText = findViewById(R.id.my_name)
        noVipLayout = findViewById(R.id.no_vip_layout)
        isVipLayout = findViewById(R.id.is_vip_layout)
        noPayRecordLayout = findViewById(R.id.no_pay_record_layout)
        recyclerView = findViewById(R.id.vip_pay_recyclerView)
        vipDescText = findViewById(R.id.isVipText)
        expireText = findViewById(R.id.vip_expire_text)
        logOutButton = findViewById(R.id.vip_logout_btn)
        cancellationButton = findViewById(R.id.vip_cancel_btn)

        titleBackground.setBackgroundColor(WxAppConfig.getThemeColor())
        noVipLayout.setBackgroundResource(WxAppConfig.getNoVipBackground())

        contactUsText.setOnClickListener { DialogUtils.showContactUs(this@VipMyActivity) }
        // Both panels start the same purchase screen with request code 66, which onActivityResult
        // matches to trigger a repaint.
        isVipLayout.setOnClickListener {
            UMPostUtils.onEvent(applicationContext, "user_detail_purchase_click")
            val intent = Intent(applicationContext, VipBuyActivity::class.java)
            startActivityForResult(intent, 66)
        }
        noVipLayout.setOnClickListener {
            UMPostUtils.onEvent(applicationContext, "user_detail_purchase_click")
            val intent = Intent(applicationContext, VipBuyActivity::class.java)
            startActivityForResult(intent, 66)
        }

        cancellationButton.setOnClickListener {
            val dialogTips = resources.getString(R.string.dialog_tips)
            val contentTips = resources.getString(R.string.dialog_cancellation_tips)
            DialogUtils.showConfirmDialog(this@VipMyActivity, dialogTips, contentTips, ConfirmCancelListener(this@VipMyActivity))
        }
        logOutButton.setOnClickListener {
            val dialogTips = resources.getString(R.string.dialog_tips)
            val contentTips = resources.getString(R.string.dialog_logout_tips)
            DialogUtils.showConfirmDialog(this@VipMyActivity, dialogTips, contentTips, ConfirmLogoutListener(this@VipMyActivity))
        }
    }

    /**
     * Wipes the stored expiry, id, membership flag and user info so later reads of the session see
     * no signed-in user. It then closes the screen with needsRefresh set, so the caller is told to
     * refresh.
     */
    private fun logout() {
        UserSession.setVipExpireTime(applicationContext, 0L)
        UserSession.setUserId(applicationContext, "")
        UserSession.setVip(applicationContext, false)
        UserSession.setUserInfo(applicationContext, "")
        needsRefresh = true
        finishWithResult()
    }

    /**
     * The manager's callbacks are wrapped in runOnUiThread so the Toast and logout run on the main
     * thread whatever thread they arrive on. Only success signs the user out; on error the session
     * is kept.
     */
    private fun cancelAccount(id: String) {
        val apiService = VipManager.Companion.getInstance()
        apiService.cancelAccount(id, object : VipManager.CancelCallback {
            override fun success() {
                runOnUiThread {
                    Toast.makeText(applicationContext, "注销成功", Toast.LENGTH_SHORT).show()
                    logout()
                }
            }

            override fun error(msg: String) {
                runOnUiThread {
                    Toast.makeText(this@VipMyActivity, "服务器繁忙 请退出程序后重试", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun refreshUserInfo() {
        val id = UserSession.getUserId(applicationContext)
        // With no user id nothing is filled and no orders are requested, so views keep their
        // layout defaults.
        if (id == "") {
            return
        }
        nameText.text = VIP_API_PAY.getInstance().getUserName(applicationContext)
        Glide.with(applicationContext)
            .load(VIP_API_PAY.getInstance().getUserBitmap(applicationContext))
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .into(userIcon)

        val isMember = VIP_API_PAY.getInstance().isVip(applicationContext)
        if (!isMember) {
            isVipLayout.visibility = View.INVISIBLE
            noVipLayout.visibility = View.VISIBLE
        } else {
            isVipLayout.visibility = View.VISIBLE
            noVipLayout.visibility = View.INVISIBLE
            val vipExpire = UserSession.getVipExpireTime(applicationContext)
            // Expiry is stored in epoch milliseconds; a stored value of 0 or less gives a
            // difference of 0, which is shown as the same-day label.
            val diff = if (vipExpire > 0) vipExpire - System.currentTimeMillis() else 0L
            // Integer division truncates toward zero, e.g. an expiry 1.5 days away gives
            // 129,600,000 ms / 86,400,000 = 1, so the second label is shown; half a day left gives
            // 0.
            val days = diff / (1000 * 60 * 60 * 24)
            val expireDesc = when (days) {
                0L -> "今"
                1L -> "明"
                else -> days.toString()
            }
            vipDescText.text = expireDesc
        }

        logOutButton.visibility = View.VISIBLE
        cancellationButton.visibility = View.VISIBLE
        // Called again after each successful purchase, so a new order request and adapter replace
        // the earlier ones.
        loadOrders(id)
    }

    private fun loadOrders(id: String) {
        val apiService = VipManager.Companion.getInstance()
        apiService.getOrderList(id, object : VipManager.OrderListCallback {
            override fun success(bean: OrderInfo) {
                runOnUiThread {
                    val data = bean.data
                    // A null or empty data list shows the empty-record layout and leaves the list
                    // without an adapter.
                    if (data == null || data.isEmpty()) {
                        noPayRecordLayout.visibility = View.VISIBLE
                    } else {
                        recyclerView.layoutManager = LinearLayoutManager(this@VipMyActivity)
                        orderAdapter = VipMyOrderAdapter(bean)
                        recyclerView.adapter = orderAdapter
                    }
                }
            }

            override fun error(msg: String) {
                runOnUiThread {
                    Toast.makeText(this@VipMyActivity, "服务器繁忙 请退出程序后重试", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes, or a purchase that did not return RESULT_OK, leave the
        // screen and the flag unchanged.
        if (requestCode == 66) {
            if (resultCode == RESULT_OK) {
                needsRefresh = true
                refreshUserInfo()
            }
        }
    }

    /**
     * Holds the activity explicitly because it is a nested class, not an inner one. The user id is
     * read when the dialog is confirmed, not when it is shown, and is passed on even if empty.
     */
    class ConfirmCancelListener(private val activity: VipMyActivity) : DialogUtils.DialogCallback{
        override fun onConfirm() {
            UMPostUtils.onEvent(activity.applicationContext, "user_detail_wipeoff_click")
            val id = UserSession.getUserId(activity.applicationContext)
            startCancelAccount(activity, id)
        }
    }

    /**
     * Confirming logout clears the session at once without any server call, unlike account
     * cancellation.
     */
    class ConfirmLogoutListener(private val activity: VipMyActivity) : DialogUtils.DialogCallback {
        override fun onConfirm() {
            UMPostUtils.onEvent(activity.applicationContext, "user_detail_logout_click")
            activity.logout()
        }
    }









    companion object {
        /**
         * Forwards to the activity's private cancelAccount, which does the server call and the
         * logout on success.
         */
        internal fun startCancelAccount(activity: VipMyActivity, id: String) {
            activity.cancelAccount(id)
        }
    }

}
