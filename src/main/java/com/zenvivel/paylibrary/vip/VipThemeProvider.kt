/*
 * Forwards the WeChat app id and Huawei flag from WxAppConfig.
 */
package com.zenvivel.paylibrary.vip

import utils.WxAppConfig

object VipThemeProvider {
    fun getWxAppId(): String = WxAppConfig.getAppId()

    fun isHuaweiEnabled(): Boolean = WxAppConfig.isHuaweiEnabled()
}
