// Stand-in for the gift server (it can't be had here): it answers from the local data file
// assets/gift/gifts.json, read off the main thread, and reports on the main thread as the
// server client does.
package com.ralrotro.two.box

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GFHttpUtils(private val context: Context) {
    private var listener: OnResponseListener? = null

    interface OnResponseListener {
        fun OnSucessExecuteListener(boxCarouselBeen: List<GFCarouselBean>?)
        fun onFaileExecutedListener()
    }

    fun setOnResponseListener(listener: OnResponseListener) {
        this.listener = listener
    }

    fun getData() {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val gifts: List<GFCarouselBean>? = try {
                val json = context.assets.open(DATA).bufferedReader().use { it.readText() }
                Gson().fromJson(json, object : TypeToken<List<GFCarouselBean>>() {}.type)
            } catch (e: Exception) {
                null
            }
            handler.post {
                if (gifts != null) listener?.OnSucessExecuteListener(gifts) else listener?.onFaileExecutedListener()
            }
        }.start()
    }

    companion object {
        private const val DATA = "gift/gifts.json"
        var isAccountShow = false
        var isLiCaiShow = false
    }
}
