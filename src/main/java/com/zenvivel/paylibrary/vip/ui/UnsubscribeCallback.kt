/*
 * Handles the confirm button of a VipDialogHelper dialog for VIPSubManagerActivity. It cancels the
 * subscription only when both the subscription id and the order id are non-empty; otherwise it
 * shows a short toast instead.
 */
package com.zenvivel.paylibrary.vip.ui

import android.text.TextUtils
import android.widget.Toast

import com.zenvivel.paylibrary.vip.VipDialogHelper

internal class UnsubscribeCallback(private val activity: VIPSubManagerActivity) : VipDialogHelper.ConfirmCallback {
    override fun onConfirm() {
        if (!TextUtils.isEmpty(VIPSubManagerActivity.getSubscriptionId(activity)) && !TextUtils.isEmpty(VIPSubManagerActivity.getOrderId(activity))) {
            VIPSubManagerActivity.cancelSubscription(activity, VIPSubManagerActivity.getSubscriptionId(activity)!!, VIPSubManagerActivity.getOrderId(activity)!!)
        } else {
            Toast.makeText(activity, "缺少订阅信息，无法取消，请在设置页中的订阅管理中取消", Toast.LENGTH_SHORT).show()
        }
    }

}
