/*
 * Holds the unpaid orders shown by UnpaidAdapter. Numeric fields default to 0 rather than null,
 * and the adapter divides fpDuration by 86400 to show days.
 */
package com.zenvivel.paylibrary.vip.bean

class UnpaidOrderInfo {
    var data: ArrayList<DataBean>? = null
    var statusCode = 0
    var timeStamp = 0

    class DataBean {
        var applicationName: String? = null
        var fpTitle: String? = null
        var orderId: String? = null
        var fpId: String? = null
        var orderCustomerId: String? = null
        var orderUpdateTime: Long = 0
        var orderPrice = 0.0
        var fpDuration = 0
    }
}
