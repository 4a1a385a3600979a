/*
 * Watches the process lifecycle and may start a full-screen ad activity when the app comes back to
 * the foreground. onStop records when the app went to the background. Every onStart after the
 * first calls checkAndLaunchAd, which reads the ad type and interval from AdConfig and compares
 * the interval with the time spent away. It then skips VIP users and excluded foreground
 * activities before starting SplashActivity or FullVideoActivity.
 */
package com.norberia.calculators

import android.content.Intent
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import api.pay.VIP_API_PAY
import com.norberia.calculators.activity.FullVideoActivity
import com.norberia.calculators.activity.SplashActivity
import ad.AdConfig

class ProcessLifecycleObserver(private val app: App) : DefaultLifecycleObserver {

    private var isFirstStart = true // 标记是否是应用启动后的第一次onStart
    /**
     * Stays zero until the first onStop; the first onStart never reads it because that start is
     * skipped.
     */
    private var lastStopTime: Long = 0 // 存储在后台的时间戳
    /**
     * Reloaded from AdConfig on each check; a value of zero or below turns the ad off.
     */
    private var adIntervalSeconds = 1 // 间隔时长（秒）

    // 【核心】记录前台Activity的类名
    var currentActivityName: String? = null

    // 例外Activity类名数组, 填写激励视频类和开屏广告类的类名: 不在前台再回来应用不弹出开屏广告
    var excludedActivities: Array<String> = arrayOf("SplashActivity", "FullVideoActivity")

    /**
     * 触发全屏广告的核心方法
     */
    private fun checkAndLaunchAd() {
        try {
            val type = AdConfig.getInstance().getAdSettings().getAdType(app)
            adIntervalSeconds = AdConfig.getInstance().getAdSettings().getAdInterval(app)

            // 计算时间差 (秒)
            val timeDiff = (System.currentTimeMillis() - lastStopTime) / 1000
            // Time away is in whole seconds: 2500 ms gives 2, which passes an interval of 1
            // because 2 > 1, while 1500 ms gives 1 and stops here.
            if (timeDiff > adIntervalSeconds && adIntervalSeconds > 0)  {
                // 检查间隔时间是否达标
               if (!VIP_API_PAY.getInstance().isVip(app)) {


                    // 【核心逻辑】检查当前Activity是否在例外列表中
                    if (currentActivityName != null && currentActivityName!!.isNotEmpty()) {
                        var simpleName: String? = null
                        // 使用 split 和 isNotEmpty 安全地获取最后一个部分
                        val parts = currentActivityName!!.split(".")
                        // split always returns at least one part, so "a.b.SplashActivity" yields
                        // "SplashActivity" and a name without dots is used whole.
                        if (parts.isNotEmpty()) {
                            // parts[parts.size - 1] 相当于 .last()
                            simpleName = if (parts.size > 1) parts[parts.size - 1] else parts[0]
                        }

                        if (simpleName != null) {
                            var isInExcludedList = false
                            for (excluded in excludedActivities) {
                                if (simpleName == excluded) {
                                    isInExcludedList = true
                                    break
                                }
                            }

                            if (!isInExcludedList) {
                                // 不在例外列表中，才执行启动广告的逻辑
                                var intent: Intent? = null
                                // Type 1 opens SplashActivity with an "isIcon" extra and type 2
                                // opens FullVideoActivity; any other type leaves intent null, so
                                // nothing starts.
                                if(type==1){
                                    intent = Intent(app, SplashActivity::class.java)
                                    // The flag is needed because the activity is started from the
                                    // application context, not from an activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    intent?.putExtra("isIcon",isFirstStart)
                                }else  if(type==2){
                                    intent = Intent(app, FullVideoActivity::class.java)
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                }
                                if(intent!=null){
                                    app.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the config or VIP calls ends the check with no ad.
            e.printStackTrace()
        }
    }



    override fun onCreate(owner: LifecycleOwner) {
        Log.e("AppObserver", "onCreate")
    }

    override fun onResume(owner: LifecycleOwner) {
        Log.e("AppObserver", "onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        Log.e("AppObserver", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.e("AppObserver", "onStop")
        lastStopTime = System.currentTimeMillis()
    }

    /**
     * 进程进入前台
     */
    override fun onStart(owner: LifecycleOwner) {
        // Only foreground entries after that first one reach checkAndLaunchAd.
        if (isFirstStart) {
            isFirstStart = false // 第一次启动，不弹广告
        } else {
            checkAndLaunchAd()
        }
        Log.e("AppObserver", "onStart")
    }


}
