/*
 * Reports whether an active network exists and is connected; with no active network the null-safe
 * comparison yields false.
 */
package com.ralrotro.two.box

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    fun isNetworkAvaialble(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
