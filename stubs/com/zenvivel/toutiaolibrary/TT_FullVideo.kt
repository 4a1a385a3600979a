// Stand-in for the full-screen video ad (the ad SDK is not available here): it shows a plain
// placeholder over the activity, reports it shown, and after a short while skipped and closed,
// as a video ad would.
package com.zenvivel.toutiaolibrary

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import api.ttfullvideo.FullVideo_API_TT

class TT_FullVideo {
    private val handler = Handler(Looper.getMainLooper())

    fun LoadTTFullVideo(activity: Activity, appId: String, slotId: String, orientation: Int, muted: Boolean,
                        count: Int, listener: FullVideo_API_TT.TTFullVideoListener) {
        val placeholder = TextView(activity).apply {
            text = "广告"
            textSize = 32f
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
        }
        activity.addContentView(placeholder, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        listener.onObShow()
        handler.postDelayed({
            listener.onSkippedVideo()
            listener.onObClose()
        }, AD_MILLIS)
    }

    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val AD_MILLIS = 3000L
    }
}
