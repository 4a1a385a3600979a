/*
 * Holds a list of orders plus a status code and a timestamp; VipMyOrderAdapter reads fp_title,
 * order_create_time and orderPrice from each DataBean.
 */
package com.zenvivel.paylibrary.vip.bean

class OrderInfo {
	var data: List<DataBean>? = null
	var statusCode: Long = 0
	var timeStamp: Long = 0

	/**
	 * Every field is nullable and starts as null.
	 */
	class DataBean {
		var orderUpdateTime: Long? = null
		var applicationName: String? = null
		var fp_title: String? = null
		var orderCustomerId: String? = null
		var orderPayExternalNo: String? = null
		var order_fp_id: String? = null
		var order_is_pay: Boolean? = null
		var order_pay_time: Long? = null
		var application_id: String? = null
		var orderId: String? = null
		var order_is_refund: Boolean? = null
		var orderPayType: String? = null
		var order_create_time: Long? = null
		var orderPrice: Double? = null
	}
}
