/*
 * Receives WxAuthHelper's handling of the sign-in result launched by VipLogInActivity. It forwards
 * the returned code and account fields to onWxAuthData, and on error prints the stack trace and
 * shows a failure toast.
 */
package com.zenvivel.paylibrary.vip.ui

import android.widget.Toast

import signin.WxAuthHelper

internal class WxLoginCallback(private val activity: VipLogInActivity) :
    WxAuthHelper.WxAuthCallback {
    override fun onAuthData(
        code: String,
        openid: String,
        unionId: String,
        displayName: String,
        headUrl: String
    ) {
        VipLogInActivity.onWxAuthData(
            activity, code, openid, unionId, displayName, headUrl
        )
    }

    override fun error(e: Exception) {
        e.printStackTrace()
        Toast.makeText(activity.applicationContext,
            "登录失败 请重试", Toast.LENGTH_SHORT).show()
    }
}
