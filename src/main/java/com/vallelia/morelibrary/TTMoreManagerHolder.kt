/*
 * Initializes the ad SDK once with mediation enabled, then preloads splash, feed and full-screen
 * video ad slots through its mediation manager. doInit passes a TTAdConfig from buildConfig to the
 * SDK. That config carries a segment channel from manifest meta-data, an optional JSON asset as
 * local mediation config, the app label, and a custom controller that answers the SDK's privacy
 * queries from the caller's flags. The private sInit flag is the only shared state and lets doInit
 * run once per process. The preload methods and get() call the SDK directly, so they belong after
 * doInit; each preload skips silently when the SDK returns no mediation manager.
 */
package com.vallelia.morelibrary

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import com.vallelia.morelibrary.util.TTUIUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONException
import org.json.JSONObject

object TTMoreManagerHolder {
    private const val TAG = "TTMoreManagerHolder"

    /**
     * Starts SDK initialization, whose callback only logs the outcome, so callers learn whether it
     * worked by reading initSuccess rather than from this call.
     */
    fun doInit(
        context: Context,
        appid: String,
        oaid: String,
        configFile: String?,
        debug: Boolean,
        canUseLocation: Boolean,
        aList: Boolean,
        canUsePhoneState: Boolean,
        canUseWifiState: Boolean,
        canUseAndroidId: Boolean
    ) {
        // Any later call returns here without touching the SDK, even if it passes different
        // arguments.
        if (sInit) return
        TTAdSdk.init(
            context,
            buildConfig(
                context,
                appid,
                oaid,
                configFile,
                debug,
                canUseLocation,
                aList,
                canUsePhoneState,
                canUseWifiState,
                canUseAndroidId
            ),
            object : TTAdSdk.InitCallback {
                override fun success() {
                    Log.i(TAG, "success: " + TTAdSdk.isInitSuccess())
                }

                override fun fail(code: Int, msg: String) {
                    Log.i(TAG, "fail:  code = $code msg = $msg")
                }
            })
        // Set right after TTAdSdk.init is called, not inside the callback, so the guard holds
        // whatever success or fail reports afterwards.
        sInit = true
    }

    /**
     * Returns whatever ad manager the SDK currently holds; it performs no initialization itself.
     */
    operator fun get(): TTAdManager {
        return TTAdSdk.getAdManager()
    }

    /**
     * Records only that init was requested, not that it succeeded; initSuccess asks the SDK for
     * that.
     */
    private var sInit = false
    /**
     * The permission flags and oaid are captured by the anonymous controller below, so the SDK
     * reads them whenever it queries the controller, not just while this builder runs.
     */
    private fun buildConfig(
        context: Context,
        appid: String,
        oaid: String,
        configFile: String?,
        debug: Boolean,
        canUseLocation: Boolean,
        aList: Boolean,
        canUsePhoneState: Boolean,
        canUseWifiState: Boolean,
        canUseAndroidId: Boolean
    ): TTAdConfig {
        val segment = MediationConfigUserInfoForSegment()
        segment.userId = "msdk"
        segment.gender = "unknown"
        // For example, an Int meta-data value of 12 gives channel "12" and subChannel "s_12";
        // without the entry they become "channel" and "s_channel".
        segment.channel = getUmengChannel(context)
        segment.subChannel = "s_" + segment.channel
        segment.userValueGroup = "user-value-group"

        var json: JSONObject? = null
        // A null or empty configFile skips the asset read entirely and leaves json null.
        if (!TextUtils.isEmpty(configFile)) {
            try {
                val string = getJson(configFile!!, context)
                // If the asset could not be read, getJson returns an empty or partial string,
                // JSONObject throws JSONException here, and json stays null so the plain config is
                // built.
                json = JSONObject(string)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val config: MediationConfig
        // The two branches differ only in whether the parsed asset is passed as the custom local
        // config.
        if (json == null) {
            config = MediationConfig.Builder()
                .setMediationConfigUserInfoForSegment(segment)
                .build()
        } else {
            config = MediationConfig.Builder()
                .setMediationConfigUserInfoForSegment(segment)
                .setCustomLocalConfig(json)
                .build()
        }

        return TTAdConfig.Builder()
            .appId(appid)
            .appName(getAppName(context))
            .debug(debug)
            .useTextureView(true)
            .useMediation(true)
            .supportMultiProcess(true)
            .allowShowNotify(true)
            .setAgeGroup(0)
            .customController(object : TTCustomController() {
                // Location, phone state, alist, Android ID and Wi-Fi state answers each return the
                // matching doInit argument unchanged.
                override fun isCanUseLocation(): Boolean {
                    return canUseLocation
                }

                override fun isCanUsePhoneState(): Boolean {
                    return canUsePhoneState
                }

                // Write-external and record-audio permissions keep the base class answers, since
                // no doInit flag covers them.
                override fun isCanUseWriteExternal(): Boolean {
                    return super.isCanUseWriteExternal()
                }

                override fun getDevOaid(): String {
                    return oaid
                }

                override fun isCanUsePermissionRecordAudio(): Boolean {
                    return super.isCanUsePermissionRecordAudio()
                }

                override fun alist(): Boolean {
                    return aList
                }

                override fun isCanUseAndroidId(): Boolean {
                    return canUseAndroidId
                }

                override fun isCanUseWifiState(): Boolean {
                    return canUseWifiState
                }

                override fun getAndroidId(): String {
                    return ""
                }

                override fun getMacAddress(): String {
                    return ""
                }

                // An anonymous subclass with no overrides, so every privacy setting stays at
                // MediationPrivacyConfig's own defaults.
                override fun getMediationPrivacyConfig(): MediationPrivacyConfig {
                    return object : MediationPrivacyConfig() {}
                }
            })
            .setMediationConfig(config)
            .build()
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data entry; an Int value is turned into its decimal
     * text and a String value is returned as is.
     */
    private fun getUmengChannel(context: Context): String {
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
            // If the application has no meta-data bundle, indexing it throws, the catch logs the
            // exception and the method falls through to the default.
            if (appInfo.metaData["UMENG_CHANNEL"] is Int) {
                return "" + appInfo.metaData.getInt("UMENG_CHANNEL")
            }
            if (appInfo.metaData["UMENG_CHANNEL"] is String) {
                return appInfo.metaData.getString("UMENG_CHANNEL")!!
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached on any exception, a missing key, or a value that is neither Int nor String.
        return "channel"
    }

    /**
     * Resolves the application's label resource to text; any lookup failure is logged and yields
     * an empty name.
     */
    private fun getAppName(context: Context): String {
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            val labelRid = packageInfo.applicationInfo.labelRes
            return context.resources.getString(labelRid)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Reads an asset line by line and joins the lines with no separator, so JSON whose line breaks
     * fall only between tokens parses the same as the file.
     */
    private fun getJson(fileName: String, context: Context): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = context.assets
            val bf = BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            )
            var line: String?
            while ((bf.readLine().also { line = it }) != null) {
                stringBuilder.append(line)
            }
            bf.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // After an IOException, whatever was read before the failure is returned, which may be an
        // empty string.
        return stringBuilder.toString()
    }

    /**
     * 预加载开屏广告
     */
    fun preloadSp(activity: Activity, mediaId: String, idList: List<String>) {
        // Image size is requested in pixels while the express view size is given in dp, both taken
        // from the full screen of the application context.
        val adSlot = AdSlot.Builder()
            .setCodeId(mediaId)
            .setImageAcceptedSize(
                TTUIUtils.getScreenWidthInPx(activity.applicationContext),
                TTUIUtils.getScreenHeightInPx(activity.applicationContext)
            )
            .setExpressViewAcceptedSize(
                TTUIUtils.getScreenWidthDp(activity.applicationContext).toFloat(),
                TTUIUtils.px2dip(
                    activity.applicationContext,
                    TTUIUtils.getScreenHeight(activity.applicationContext).toFloat()
                ).toFloat()
            )
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .setVolume(0.5f)
                    .setBidNotify(true)
                    .setSplashShakeButton(true)
                    .build()
            )
            .setAdCount(1)
            .build()
        // When the SDK returns no mediation manager the preload is skipped without any log.
        val mediationManager = TTAdSdk.getMediationManager()
        if (mediationManager != null) {
            // One request carries every id in idList and the list size is passed with it, so an
            // empty list sends a request with no ids and a count of zero.
            mediationManager.preload(
                activity,
                listOf(
                    MediationPreloadRequestInfo(
                        AdSlot.TYPE_SPLASH,
                        adSlot,
                        idList
                    )
                ),
                idList.size,
                2
            )
        }
    }

    /**
     * 预加载信息流
     */
    fun preloadFeed(
        activity: Activity,
        mediaId: String,
        width: Float,
        height: Float,
        idList: List<String>
    ) {
        // Unlike the splash slot, image size is fixed at 1080 by 1920 and the express view size
        // comes from the caller's width and height.
        val adSlot = AdSlot.Builder()
            .setCodeId(mediaId)
            .setImageAcceptedSize(1080, 1920)
            .setExpressViewAcceptedSize(width, height)
            .setAdCount(1)
            .setUserID("3333")
            .setImageAcceptedSize(1080, 1920)
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .setVolume(0.5f)
                    .setUseSurfaceView(true)
                    .setBidNotify(true)
                    .setSplashShakeButton(true)
                    .setAllowShowCloseBtn(true)
                    .build()
            )
            .build()
        // Same preload pattern as preloadSp, except the slot type is the literal 5 rather than a
        // named AdSlot constant.
        val mediationManager = TTAdSdk.getMediationManager()
        if (mediationManager != null) {
            mediationManager.preload(
                activity,
                listOf(
                    MediationPreloadRequestInfo(
                        5,
                        adSlot,
                        idList
                    )
                ),
                idList.size,
                2
            )
        }
    }

    /**
     * 预加载全屏视频素材广告
     */
    fun preloadFullVideo(activity: Activity, mediaId: String, idList: List<String>) {
        // This slot sets no image or express view size, only count, user id, orientation and
        // mediation options.
        val adSlot = AdSlot.Builder()
            .setCodeId(mediaId)
            .setAdCount(1)
            .setUserID("4444")
            .setOrientation(TTAdConstant.VERTICAL)
            .setMediationAdSlot(
                MediationAdSlot.Builder()
                    .setMuted(true)
                    .setVolume(0.5f)
                    .setUseSurfaceView(true)
                    .setBidNotify(true)
                    .build()
            )
            .build()
        // Same preload pattern again, with the slot type given as the literal 8.
        val mediationManager = TTAdSdk.getMediationManager()
        if (mediationManager != null) {
            mediationManager.preload(
                activity,
                listOf(
                    MediationPreloadRequestInfo(
                        8,
                        adSlot,
                        idList
                    )
                ),
                idList.size,
                2
            )
        }
    }

    /**
     * Asks the SDK on every read, so unlike sInit it reflects whether initialization actually
     * succeeded.
     */
    val initSuccess: Boolean
        /**
         * 获取sdk是否初始化
         */
        get() = TTAdSdk.isInitSuccess()
}
