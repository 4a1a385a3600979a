/*
 * Stores each field under its own key in the MODE_PRIVATE vip_user preferences, which are opened
 * on every call. Unset strings read as empty, so callers test isEmpty rather than null. Writes use
 * apply, which returns before the value reaches disk, though later reads see the value at once.
 */
package utils

import android.content.Context
import com.zenvivel.paylibrary.vip.VipPreferences

/**
 * The logged-in user: id, token, name and member flag; the membership expiry is kept by
 * VipPreferences.
 */
object UserSession {
    private fun prefs(context: Context) = context.getSharedPreferences("vip_user", Context.MODE_PRIVATE)

    fun getUserId(context: Context): String = prefs(context).getString("user_id", "")!!

    fun setUserId(context: Context, id: String) = prefs(context).edit().putString("user_id", id).apply()

    fun getToken(context: Context): String = prefs(context).getString("token", "")!!

    fun setToken(context: Context, token: String) = prefs(context).edit().putString("token", token).apply()

    /** The user's display name. */
    fun getUserInfo(context: Context): String = prefs(context).getString("user_info", "")!!

    fun setUserInfo(context: Context, info: String) = prefs(context).edit().putString("user_info", info).apply()

    fun setVip(context: Context, vip: Boolean) = prefs(context).edit().putBoolean("vip", vip).apply()

    /**
     * The expiry is delegated, so this object and VipPreferences always agree on it.
     */
    fun getVipExpireTime(context: Context): Long = VipPreferences.getVipTime(context)

    fun setVipExpireTime(context: Context, time: Long) = VipPreferences.saveVipTime(context, time)
}
