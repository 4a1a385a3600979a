/*
 * Stores two integers in the private "zenvivel_config" SharedPreferences file: a splash index and
 * a version flag. Each setter writes one key and hands the editor to SpEditorCompat.apply. Each
 * getter reads from the same file and supplies its own default.
 */
package com.vallelia.news.splashlibrary.cache

import android.content.Context

object SplashPrefs {
    private const val PREFS_NAME = "zenvivel_config"

    fun setSplashLunboIndex(cxt: Context, value: Int) {
        val prefs = cxt.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putInt(KEY_LUNBO_INDEX, value)
        SpEditorCompat.apply(editor)
    }

    fun setVersionFlag(context: Context, value: Int) {
        val prefs = context.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )
        val editor = prefs.edit()
        editor.putInt(KEY_VERSION_FLAG, value)
        SpEditorCompat.apply(editor)
    }

    fun getSplashLunboIndex(cxt: Context): Int {
        val prefs = cxt.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )
        // Returns 0 when no index has been saved.
        return prefs.getInt(KEY_LUNBO_INDEX, 0)
    }

    fun getVersionFlag(context: Context): Int {
        val prefs = context.getSharedPreferences(
            PREFS_NAME,
            Context.MODE_PRIVATE
        )
        // Returns -1 when no flag has been saved.
        return prefs.getInt(KEY_VERSION_FLAG, -1)
    }

    private const val KEY_LUNBO_INDEX = "splashlunboIndex"
    private const val KEY_VERSION_FLAG = "sp_version_flag"
}
