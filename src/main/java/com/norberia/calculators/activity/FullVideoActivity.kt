/*
 * Shows one full-screen video ad and closes when the ad ends. onCreate starts the load through a
 * TT_FullVideo, whose listener posts statistics events for show, click, skip and load failure, and
 * calls finish on close or error. The TT_FullVideo instance is kept in a field so onDestroy can
 * release it.
 */
package com.norberia.calculators.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import api.ttfullvideo.FullVideo_API_TT
import com.zenvivel.toutiaolibrary.TT_FullVideo
import com.zenvivel.umlibrary.UMPostUtils
import util.AppInfoUtils

class FullVideoActivity : AppCompatActivity() {
    private var fullVideo: TT_FullVideo? = null

    /**
     * Passing 0 for both animations removes the transition, so closing after the ad shows no
     * animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadFullVideo()
    }

    /**
     * 加载插屏视频
     */
    private fun loadFullVideo() {
        fullVideo = TT_FullVideo()
        // The slot id has a default value and is replaced only when the app channel equals
        // "huawei".
        var slot_id = "946946574"
        if (AppInfoUtils.getChannel(applicationContext) == "huawei"){
            slot_id = "947503753"
        }
        fullVideo?.LoadTTFullVideo(this@FullVideoActivity,"5003166", slot_id, 1, false, 1, object : FullVideo_API_TT.TTFullVideoListener {
            override fun onObShow() {
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_show")
            }
            override fun onObVideoBarClick() {
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_click")
            }
            override fun onObClose() {
                finish()
            }
            // A load error logs the message and code and then ends the activity at once, because
            // the activity sets no layout of its own and would otherwise stay open empty.
            override fun onError(errorCode: Int, message: String) {
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_pullfailed")
                Log.e("FullVideoError", "$message--$errorCode")
                finish()
            }
            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
                UMPostUtils.onEvent(applicationContext, "fullscreen_chaping_skip")
            }
        })
    }

    //用于友盟统计
    override fun onResume() {
        super.onResume()
        UMPostUtils.onActivityResume(this)
    }

    override fun onPause() {
        super.onPause()
        UMPostUtils.onActivityPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        fullVideo?.onDestroy()
    }
}
