package com.ralrotro.two.box

import android.content.Context

/**
 * The persisted rotation indexes of the gift icon and the gift button.
 */
object GFConfig {
    /**
     * The icon and the button keep separate keys, so each rotates on its own.
     */
    private fun prefs(context: Context) = context.getSharedPreferences("gift_config", Context.MODE_PRIVATE)

    /**
     * Both indexes start at 0 when nothing is stored.
     */
    fun getListGif(context: Context): Int = prefs(context).getInt("list_gif", 0)

    fun setListGif(context: Context, index: Int) = prefs(context).edit().putInt("list_gif", index).apply()

    fun getListBtn(context: Context): Int = prefs(context).getInt("list_btn", 0)

    fun setListBtn(context: Context, index: Int) = prefs(context).edit().putInt("list_btn", index).apply()
}
