package utils

import android.graphics.Color
import com.zenvivel.paylibrary.R

/**
 * The WeChat app id (set when the pay facade starts) and the member screens' look.
 */
object WxAppConfig {
    /**
     * Starts empty; getAppId returns whatever setAppId stored last.
     */
    private var appId = ""

    fun setAppId(id: String) {
        appId = id
    }

    fun getAppId(): String = appId

    fun getThemeColor(): Int = Color.parseColor("#FF6B07")

    fun getNoVipBackground(): Int = R.drawable.vip_no_vip_bg

    /**
     * Always true.
     */
    fun isHuaweiEnabled(): Boolean = true
}
