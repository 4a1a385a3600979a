/*
 * Confirming the VipDialogHelper dialog asks VIPSubManagerActivity to refresh the subscription
 * status of the given activity.
 */
package com.zenvivel.paylibrary.vip.ui

import com.zenvivel.paylibrary.vip.VipDialogHelper

internal class SubscriptionRefreshCallback(private val activity: VIPSubManagerActivity) : VipDialogHelper.ConfirmCallback {
    override fun onConfirm() {
        VIPSubManagerActivity.refreshSubscriptionStatus(activity)
    }

}
