// Stand-in for the membership and billing server (it can't be had here). It keeps, in memory,
// the users who log in and the orders a run creates; it answers unpaid: no user is a member and
// no order is paid. Only payOrder, which nothing in the app calls, records a payment; a test
// calls it in the payment service's place.
package com.zenvivel.paylibrary.vip

import com.zenvivel.paylibrary.vip.bean.OrderInfo
import com.zenvivel.paylibrary.vip.bean.PriceBean
import com.zenvivel.paylibrary.vip.bean.SubmitOrderBean
import com.zenvivel.paylibrary.vip.bean.UnpaidOrderInfo
import com.zenvivel.paylibrary.vip.bean.VipUserInfo

/**
 * Every callback here runs synchronously on the caller's thread, before the method returns,
 * whereas a server round trip would answer later, off the main thread.
 */
class VipManager private constructor() {
    interface CancelCallback { fun success(); fun error(msg: String) }
    interface OrderListCallback { fun success(bean: OrderInfo); fun error(msg: String) }
    interface UnpaidOrderCallback { fun onSuccess(info: UnpaidOrderInfo); fun error(msg: String) }
    interface UserInfoCallback { fun onSuccess(bean: VipUserInfo); fun error(msg: String) }
    interface SubmitOrderCallback { fun onSuccess(bean: SubmitOrderBean); fun error(msg: String) }
    interface PriceCallback { fun onSuccess(bean: PriceBean); fun error(msg: String) }

    private class User(val id: String, val token: String, val name: String, var expireTime: Long = 0L)
    private class Order(val id: String, val userId: String, val fp: PriceBean.DataBean, val created: Long, var paid: Boolean = false)

    private val users = LinkedHashMap<String, User>()
    private val orders = ArrayList<Order>()
    private var nextId = 1

    /** Logs in with a WeChat auth code or a Huawei account, the same user for the same code. */
    @Synchronized
    fun login(code: String, name: String, callback: UserInfoCallback) {
        val user = users.getOrPut(code) { User("user-${nextId++}", "token-${nextId++}", name) }
        callback.onSuccess(userInfo(user))
    }

    @Synchronized
    fun getUserInfo(token: String, callback: UserInfoCallback) {
        val user = users.values.firstOrNull { it.token == token }
        if (user == null) callback.error("用户不存在") else callback.onSuccess(userInfo(user))
    }

    fun getPrices(callback: PriceCallback) {
        callback.onSuccess(PriceBean().apply { data = PRICES })
    }

    @Synchronized
    fun createOrder(fpId: String, token: String, callback: SubmitOrderCallback) {
        val user = users.values.firstOrNull { it.token == token }
        val fp = PRICES.firstOrNull { it.fpId == fpId }
        if (user == null || fp == null) {
            callback.error("下单失败")
            return
        }
        val order = Order("order-${nextId++}", user.id, fp, System.currentTimeMillis())
        orders.add(order)
        callback.onSuccess(SubmitOrderBean(SubmitOrderBean.Data("wx-app", "partner", "prepay-${order.id}",
            "nonce", (order.created / 1000).toString(), "sign")))
    }

    @Synchronized
    fun getUnpaidOrders(userId: String, callback: UnpaidOrderCallback) {
        callback.onSuccess(UnpaidOrderInfo().apply {
            data = ArrayList(orders.filter { it.userId == userId && !it.paid }.map { order ->
                UnpaidOrderInfo.DataBean().apply {
                    orderId = order.id
                    fpId = order.fp.fpId
                    fpTitle = order.fp.fpTitle
                    fpDuration = order.fp.fpDuration
                    orderPrice = order.fp.fpPrice
                    orderCustomerId = userId
                    orderUpdateTime = order.created
                }
            })
        })
    }

    @Synchronized
    fun cancelOrder(orderId: String, callback: CancelCallback) {
        if (orders.removeAll { it.id == orderId && !it.paid }) callback.success() else callback.error("订单不存在")
    }

    @Synchronized
    fun getOrderList(userId: String, callback: OrderListCallback) {
        callback.success(OrderInfo().apply {
            data = orders.filter { it.userId == userId && it.paid }.map { order ->
                OrderInfo.DataBean().apply {
                    orderId = order.id
                    fp_title = order.fp.fpTitle
                    orderPrice = order.fp.fpPrice
                    order_create_time = order.created
                    order_is_pay = true
                }
            }
        })
    }

    @Synchronized
    fun cancelAccount(userId: String, callback: CancelCallback) {
        if (users.values.removeAll { it.id == userId }) callback.success() else callback.error("用户不存在")
    }

    /** The payment service's confirmation; only tests call it. */
    @Synchronized
    fun payOrder(orderId: String) {
        val order = orders.first { it.id == orderId }
        order.paid = true
        val user = users.values.first { it.id == order.userId }
        user.expireTime = maxOf(user.expireTime, System.currentTimeMillis()) + order.fp.fpDuration * 1000L
    }

    private fun userInfo(user: User) = VipUserInfo().apply {
        data = VipUserInfo.DataBean().apply {
            thirdTokenDo = VipUserInfo.ThirdTokenDo().apply {
                cmCustomerId = user.id
                cmNickname = user.name
                accessToken = user.token
            }
            userDo = VipUserInfo.User().apply {
                customerId = user.id
                customerMemberExpireTime = user.expireTime
            }
        }
    }

    companion object {
        private val instance = VipManager()

        fun getInstance(): VipManager = instance

        private val PRICES = listOf(
            price("fp-month", "月度会员", 30, 15.0),
            price("fp-quarter", "季度会员", 90, 40.0),
            price("fp-year", "年度会员", 365, 128.0)
        )

        private fun price(id: String, title: String, days: Int, yuan: Double) = PriceBean.DataBean().apply {
            fpId = id
            fpTitle = title
            fpDuration = days * 86400
            fpPrice = yuan
        }
    }
}
