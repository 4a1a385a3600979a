/*
 * Shows the user's unpaid VIP orders in a horizontal list and lets them cancel the selected order
 * or pay for it again through the WeChat open SDK. On creation it registers a pay-success
 * receiver, then asks VipManager for the current user's unpaid orders; the result is kept in
 * unpaidOrderInfo and bound to UnpaidAdapter on the UI thread. selectedOrderId and selectedFpId
 * are shared selection state: they default to the first order, the adapter's listener replaces
 * them, cancelling uses the order id and buying uses the fp id. A pay-success broadcast removes
 * the selected order and reloads user info to confirm the VIP status.
 */
package com.zenvivel.paylibrary.vip.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.pay.VIP_API_PAY
import com.zenvivel.paylibrary.R
import com.zenvivel.paylibrary.vip.VipManager
import com.zenvivel.paylibrary.vip.adapter.UnpaidAdapter
import com.zenvivel.paylibrary.vip.bean.SubmitOrderBean
import com.zenvivel.paylibrary.vip.bean.UnpaidOrderInfo
import com.zenvivel.paylibrary.vip.bean.VipUserInfo
import com.zenvivel.umlibrary.UMPostUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import utils.DialogUtils
import utils.UserSession
import utils.WxAppConfig

class VipUnpaidActivity : AppCompatActivity() {
    
    private lateinit var mBack: ImageView
    private lateinit var mVipOrderCancel: TextView
    private lateinit var mTitleBg: RelativeLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mProblem: TextView
    private lateinit var mVipOrderBuy: TextView
    
    private var mUnpaidAdapter: UnpaidAdapter? = null
    /**
     * Read by finishWithResult, which sets RESULT_OK only when this is true; it starts false, so
     * by default the activity finishes without setting a result.
     */
    private var resultOk = false
    
    /**
     * Assigned in onCreate just before it is registered, and unregistered in onDestroy, so both
     * lifecycle methods see an initialized receiver.
     */
    private lateinit var purchaseReceiver: PurchaseSuccessReceiver
    private var unpaidOrderInfo: UnpaidOrderInfo? = null
    /**
     * An empty string means no order is selected, and onCancelOrderClicked refuses to cancel in
     * that case.
     */
    private var selectedOrderId = ""
    /**
     * Sent to createOrder when buying; an empty value blocks submitOrder in onBuyClicked.
     */
    private var selectedFpId = ""
    /**
     * A new instance is created and registered on every startWxPay call rather than once per
     * activity.
     */
    private var wxApi: IWXAPI? = null
    
    /**
     * Declared inner so that onReceive can call the activity's refreshVipInfo directly.
     */
    private inner class PurchaseSuccessReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            UMPostUtils.onEvent(applicationContext, "unpaid_purchase_success")
            refreshVipInfo()
        }
    }
    
    /**
     * The system back action and the title-bar back button both end in finishWithResult, so the
     * result rule is the same for both.
     */
    override fun onBackPressed() {
        finishWithResult()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unpaid_vip)
        
        val filter = IntentFilter()
        filter.addAction(VIP_API_PAY.VIP_PAY_SUCCESS_ACTION)
        purchaseReceiver = PurchaseSuccessReceiver()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app, and
        // ContextCompat applies that flag across platform versions.
        ContextCompat.registerReceiver(this, purchaseReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        
        // initViews must run before the order fetch, because populateOrderList uses the views that
        // initViews looks up.
        initViews()
        fetchUnpaidOrders()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(purchaseReceiver)
    }
    
    private fun finishWithResult() {
        if (resultOk) {
            setResult(RESULT_OK)
        }
        finish()
    }
    
    private fun cancelOrder() {
        UMPostUtils.onEvent(applicationContext, "unpaid_cancel_order")
        // VipManager callbacks may arrive on another thread, so every UI change below is wrapped
        // in runOnUiThread.
        VipManager.getInstance().cancelOrder(selectedOrderId, object : VipManager.CancelCallback {
            override fun success() {
                runOnUiThread {
                    Toast.makeText(applicationContext, "已取消", Toast.LENGTH_SHORT).show()
                    refreshOrderList()
                }
            }
            
            override fun error(msg: String) {
                runOnUiThread {
                    Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    
    /**
     * Removes the selected order from the cached list and, if any remain, selects the first one.
     * For example, with orders [A, B, C] and A selected, index 0 is removed, the adapter is told
     * about the removal, and B becomes selected at position 0. If the data is null or the list
     * becomes empty, the user is told there are no unpaid orders, VIP is cleared in the session,
     * the refresh callback fires and the activity finishes.
     */
    private fun refreshOrderList() {
        var hasOrder = false
        unpaidOrderInfo?.let { info ->
            info.data?.let { dataList ->
                if (dataList.isNotEmpty()) {
                    var foundIndex = -1
                    for (i in dataList.indices) {
                        // The list elements are nullable, and !! throws if any entry before the
                        // match is null.
                        if (selectedOrderId == dataList[i]!!.orderId) {
                            foundIndex = i
                            break
                        }
                    }
                    
                    if (foundIndex != -1) {
                        dataList.removeAt(foundIndex)
                        mUnpaidAdapter?.notifyItemRemoved(foundIndex)
                    }
                    
                    if (dataList.isNotEmpty()) {
                        hasOrder = true
                        selectedOrderId = dataList[0]!!.orderId!!
                        mUnpaidAdapter?.setSelectedPosition(0)
                    }
                }
            }
        }
        
        // hasOrder is true only when at least one order is still left after the removal.
        if (hasOrder) return
        
        Toast.makeText(applicationContext, "已经没有未支付订单啦", Toast.LENGTH_SHORT).show()
        UserSession.setVip(applicationContext, false)
        VIP_API_PAY.getInstance().vipRefreshCallBack?.refresh()
        finish()
    }
    
    private fun loadUnpaidOrders(userId: String) {
        VipManager.getInstance().getUnpaidOrders(userId, object : VipManager.UnpaidOrderCallback {
            override fun onSuccess(info: UnpaidOrderInfo) {
                // The info is stored before switching threads, so populateOrderList can read it
                // from the field on the UI thread.
                unpaidOrderInfo = info
                runOnUiThread {
                    populateOrderList()
                }
            }
            
            override fun error(msg: String) {
                runOnUiThread {
                    Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    
    private fun initViews() {
        mBack = findViewById(R.id.vip_unpay_back)
        mBack.setOnClickListener { v -> onBackClicked(v) }
        mVipOrderCancel = findViewById(R.id.vip_order_cancel)
        mTitleBg = findViewById(R.id.title_layout)
        mRecyclerView = findViewById(R.id.vip_un_pay_recyclerView)
        mProblem = findViewById(R.id.un_vip_problem)
        mVipOrderBuy = findViewById(R.id.un_buy_btn)
        
        // The title bar takes the configured theme colour instead of a colour from the layout.
        mTitleBg.setBackgroundColor(WxAppConfig.getThemeColor())
        mVipOrderCancel.setOnClickListener { v -> onCancelOrderClicked(v) }
        mVipOrderBuy.setOnClickListener { v -> onBuyClicked(v) }
        mProblem.setOnClickListener { v -> onProblemClicked(v) }
    }
    
    private fun onBackClicked(view: View) {
        finishWithResult()
    }
    
    private fun onCancelOrderClicked(view: View) {
        if (selectedOrderId.isNotEmpty()) {
            cancelOrder()
        } else {
            Toast.makeText(applicationContext, "未选择VIP套餐", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun onBuyClicked(view: View) {
        if (selectedFpId.isNotEmpty()) {
            submitOrder()
        } else {
            Toast.makeText(applicationContext, "未选择VIP套餐", Toast.LENGTH_SHORT).show()
        }
    }
    
    private fun onProblemClicked(view: View) {
        val intent = Intent(applicationContext, PurchaseDetailActivity::class.java)
        startActivity(intent)
    }
    
    /**
     * Creates and registers the WeChat API with the configured app id. If the installed client
     * reports a high enough API level, it builds a PayReq from the server's order data and sends
     * it; otherwise it shows a failure toast. Every field is read through bean.data!!, so a
     * response without data throws here.
     */
    private fun startWxPay(bean: SubmitOrderBean) {
        wxApi = WXAPIFactory.createWXAPI(this, WxAppConfig.getAppId())
        wxApi!!.registerApp(WxAppConfig.getAppId())
        
        // Minimum WeChat API level that supports payment
        if (wxApi!!.wxAppSupportAPI >= 570425345) {
            val request = PayReq()
            request.appId = bean.data!!.appid
            request.partnerId = bean.data!!.partnerid
            request.prepayId = bean.data!!.prepayid
            // A fixed package value is sent, not one taken from the server response.
            request.packageValue = "Sign=WXPay"
            request.nonceStr = bean.data!!.noncestr
            request.timeStamp = bean.data!!.timestamp
            request.sign = bean.data!!.sign
            wxApi!!.sendReq(request)
        } else {
            Toast.makeText(applicationContext, "微信打开失败", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Runs after a pay-success broadcast. It first drops the paid order through refreshOrderList
     * and then, only when a login token exists, fetches the user info to confirm the purchase. A
     * null expire time does nothing, a positive one is stored and produces a success dialog, and
     * zero or less produces an error toast.
     */
    private fun refreshVipInfo() {
        refreshOrderList()
        val token = UserSession.getToken(applicationContext)
        var hasToken = false
        if (token.isNotEmpty()) {
            hasToken = true
        }
        
        if (hasToken) {
            VipManager.getInstance().getUserInfo(token, object : VipManager.UserInfoCallback {
                override fun onSuccess(bean: VipUserInfo) {
                    runOnUiThread {
                        // Read before setVipExpireTime stores the new time, so the message can
                        // tell a first purchase apart from a renewal.
                        val wasVip = VIP_API_PAY.getInstance().isVip(applicationContext)
                        val expireTime = bean.data?.userDo?.customerMemberExpireTime
                        
                        if (expireTime != null) {
                            if (expireTime > 0) {
                                UserSession.setVipExpireTime(applicationContext, expireTime)
                                
                                var message = "恭喜您成为尊贵的VIP用户"
                                if (wasVip) {
                                    message = "恭喜您续费尊贵的VIP成功"
                                }
                                
                                // The activity finishes only after the user confirms the dialog,
                                // once the refresh callback has run.
                                DialogUtils.showDialog(this@VipUnpaidActivity, message, object : DialogUtils.DialogCallback {
                                    override fun onConfirm() {
                                        VIP_API_PAY.getInstance().vipRefreshCallBack?.refresh()
                                        finish()
                                    }
                                })
                            } else {
                                Toast.makeText(applicationContext, "出现错误 请退出程序后重试", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                
                override fun error(msg: String) {
                    runOnUiThread {
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }
    
    /**
     * For a null or empty list, the cancel button is made INVISIBLE, which keeps its layout space,
     * and no adapter is attached. Otherwise it binds a horizontal adapter and selects the first
     * order by default. If the first order has no ids, the elvis fallback leaves both ids empty,
     * which blocks cancelling and buying.
     */
    private fun populateOrderList() {
        val dataList = unpaidOrderInfo?.data
        val isEmpty = dataList == null || dataList.isEmpty()
        
        if (isEmpty) {
            mVipOrderCancel.visibility = View.INVISIBLE
        } else {
            mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            mUnpaidAdapter = UnpaidAdapter(unpaidOrderInfo!!)
            mUnpaidAdapter!!.setOnCheckedVipChangeListener(object : UnpaidAdapter.OnUnpaidItemSelectListener {
                override fun onItemSelected(data: UnpaidOrderInfo.DataBean, position: Int) {
                    // Selection changes from the adapter overwrite both ids; !! throws if the
                    // tapped item lacks either one.
                    selectedOrderId = data.orderId!!
                    selectedFpId = data.fpId!!
                }
            })
            mRecyclerView.adapter = mUnpaidAdapter
            
            selectedOrderId = unpaidOrderInfo!!.data?.get(0)?.orderId ?: ""
            selectedFpId = unpaidOrderInfo!!.data?.get(0)?.fpId ?: ""
        }
    }
    
    /**
     * With a login token, it creates an order for selectedFpId and hands the response to
     * startWxPay on the UI thread. Without a token, it shows a login dialog whose confirm button
     * starts VipLogInActivity with request code 55.
     */
    private fun submitOrder() {
        val token = UserSession.getToken(applicationContext)
        var hasToken = false
        if (token.isNotEmpty()) {
            hasToken = true
        }
        
        if (hasToken) {
            UMPostUtils.onEvent(applicationContext, "unpaid_order_purchase")
            VipManager.getInstance().createOrder(selectedFpId, token, object : VipManager.SubmitOrderCallback {
                override fun onSuccess(bean: SubmitOrderBean) {
                    runOnUiThread {
                        startWxPay(bean)
                    }
                }
                
                override fun error(msg: String) {
                    runOnUiThread {
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            DialogUtils.showLoginDialog(this, object : DialogUtils.DialogCallback {
                override fun onConfirm() {
                    val intent = Intent(applicationContext, VipLogInActivity::class.java)
                    startActivityForResult(intent, 55)
                }
            })
        }
    }
    
    private fun fetchUnpaidOrders() {
        // The user id comes from VIP_API_PAY, not from the token that submitOrder and
        // refreshVipInfo use.
        val userId = VIP_API_PAY.getInstance().getUserId(this)
        loadUnpaidOrders(userId)
    }
}
