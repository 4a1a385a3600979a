// Stand-in for the full-screen video ad SDK's start-up (not available here): it records it.
package com.zenvivel.toutiaolibrary

import android.content.Context
import android.util.Log

object TTManagerHolder {
    fun doInit(context: Context, appId: String, debug: Boolean) {
        Log.i("TTManagerHolder", "video ads initialized with $appId")
    }
}
