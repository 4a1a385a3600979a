/*
 * Sets up the whole process at application start. It registers a process lifecycle observer and
 * keeps it told which activity was last resumed. It initialises third-party SDKs only when privacy
 * consent is not pending, and it initialises the payment API when its instance exists. MultiDex is
 * installed as soon as the base context is attached, and every resource lookup is pinned to a font
 * scale of 1.0.
 */
package com.norberia.calculators

import lib.sdk.startup.SdkInitializer
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import androidx.multidex.MultiDex
import api.pay.VIP_API_PAY
import api.webview.API_WebView
import com.zenvivel.toutiaolibrary.TTManagerHolder
import com.zenvivel.umlibrary.UMPostUtils
import com.igexin.sdk.PushManager
import com.qq.e.comm.managers.GDTADManager
import com.norberia.calculators.utils.PrivacyConsentChecker

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        // The observer shows the ad on a return from the background; it is told which activity
        // is in the foreground.
        val processObserver = ProcessLifecycleObserver(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(processObserver)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Updated on every resume, so the observer sees the class name of the most
                // recently resumed activity.
                processObserver.currentActivityName = activity.javaClass.name
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        // While consent is pending, the SDKs stay uninitialised here. initSdks is public, and this
        // class does not call it again.
        if (!PrivacyConsentChecker.isConsentPending(applicationContext)) {
            initSdks()
        }

        if (VIP_API_PAY.getInstance() != null) {
            val androidId = Settings.System.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
            VIP_API_PAY.getInstance().init(
                    applicationContext,
                    androidId,
                    "YOUR_WX_APP_ID",
                    "YOUR_PAY_APP_SECRET")
        }
    }

    /**
     * Runs each SDK setup in turn with this application. The X5 web core is set up only when the
     * web view API instance exists.
     */
    fun initSdks() {
        //友盟+
        UMPostUtils.init(this)
        UMPostUtils.setDebugLog(false)

        SdkInitializer.getInstance().init(this)

        //个推
        PushManager.getInstance().initialize(this)

        //广点通
        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID")

        //穿山甲
        TTManagerHolder.doInit(applicationContext, "YOUR_TT_APP_ID", false)

        //webview
        if (API_WebView.getInstance() != null) {
            API_WebView.getInstance().initX5Core(this)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext, so classes from secondary dex files can load before
        // onCreate and any SDK setup run.
        MultiDex.install(this)
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // This check runs on every call. A user font scale of, say, 1.3 is reset to 1.0 in the
        // shared configuration, so text ignores the system font size setting. At 1.0 nothing is
        // updated.
        if (resources != null && resources.configuration.fontScale != 1.0f) { // 非默认值
            val newConfig = resources.configuration
            newConfig.fontScale = 1.0f  // 设置正常字体大小的倍数
            resources.updateConfiguration(newConfig, resources.displayMetrics)
        }
        return resources;
    }
}
