/*
 * Loads one full-screen splash ad through the TTAdSdk ad manager and forwards its error, load,
 * show, click, skip and time-over events to a Splash_API_TT_MORE.TTSplashListener. LoadSplash
 * resets its flags, builds an AdSlot sized to the screen, and on a successful load attaches
 * interaction, click-eye and card listeners before putting the ad's view into the caller's
 * container. The isSkip flag is shared by the skip and time-over callbacks so the listener hears
 * time-over once per ad.
 */
package com.vallelia.morelibrary

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import api.splash.Splash_API_TT_MORE
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.ISplashCardListener
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.vallelia.morelibrary.util.TTUIUtils

class TT_More_Splash: Splash_API_TT_MORE() {

    private var isClose: Boolean = false
    /**
     * Set by onAdSkip and read by onAdTimeOver; it belongs to the instance, so a skip from one
     * load would carry into the next one without the reset in LoadSplash.
     */
    internal var isSkip: Boolean = false

    override fun LoadSplash(
        activity: Activity,
        adposid: String,
        container: ViewGroup,
        listener: Splash_API_TT_MORE.TTSplashListener
    ) {
        // Both flags are cleared at the start of every load so a skip from an earlier ad cannot
        // suppress this ad's time-over.
        isClose = false
        isSkip=false
        val codeId = adposid
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Image size is given in pixels, while the express view size is in dp: the width comes
        // straight from getScreenWidthDp and the height is converted from pixels with px2dip.
        val mAdSlotBuilder = AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(
            TTUIUtils.getScreenWidthInPx(activity.applicationContext),
            TTUIUtils.getScreenHeightInPx(activity.applicationContext)
        ).setExpressViewAcceptedSize(
            TTUIUtils.getScreenWidthDp(activity.applicationContext).toFloat(), TTUIUtils.px2dip(
                activity.applicationContext,
                TTUIUtils.getScreenHeight(activity.applicationContext)
            ).toFloat()
        ).setMediationAdSlot(
            MediationAdSlot.Builder().setMuted(true).setVolume(0.5f).setBidNotify(true)
                .setSplashShakeButton(true).build()
        )

        // Asks for a single ad.
        var adSlot = mAdSlotBuilder.setAdCount(1).build()

        ttAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onError(code:Int, message:String?) {
                listener.onError(code, message)

            }

            override fun onTimeout() {
                // A timeout reaches the caller through onError with a fixed code and message
                // rather than a separate callback.
                listener.onError(686, "jrttTimeout")
            }

            override fun onSplashAdLoad(ad: TTSplashAd?) {
                // onLoaded fires before the listeners are attached and the view is added, and it
                // fires even when ad is null, in which case nothing is shown.
                listener.onLoaded()
                ad?.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    override fun onAdClicked(view: View?,type: Int) {
                        listener.onClicked()
                    }

                    override fun onAdShow(view: View?,type: Int) {
                        listener.onShow()
                    }

                    override fun onAdSkip() {
                        isSkip = true
                        listener.onTimeOver()
                    }

                    // a skipped ad has already reported time-over
                    override fun onAdTimeOver() {
                        if (!isSkip) {
                            listener.onTimeOver()
                        }
                    }
                })
                ad?.setSplashClickEyeListener(object : ISplashClickEyeListener {
                    override fun onSplashClickEyeAnimationStart() {

                    }

                    override fun isSupportSplashClickEye(isSupport: Boolean): Boolean {
                        Log.i("TT_More_Splash", "isSupportSplashClickEye:$isSupport")
                        // The size array is read as width at index 0 and height at index 1, in dp,
                        // then converted to pixels to shrink the container into a tinted floating
                        // window shifted 200 px right and down.
                        val floatWindowSize: IntArray = ad!!.splashClickEyeSizeToDp
                        val linearParams = container.layoutParams
                        linearParams.height = TTUIUtils.dp2px(activity, floatWindowSize[1])
                        linearParams.width = TTUIUtils.dp2px(activity, floatWindowSize[0])
                        container.layoutParams = linearParams
                        container.setBackgroundColor(Color.parseColor("#55000000"))
                        container.translationX = 200.0f
                        container.translationY = 200.0f
                        ad.splashClickEyeAnimationFinish()
                        return false
                    }

                    override fun onSplashClickEyeAnimationFinish() {

                    }

                })

                ad?.setSplashCardListener(object : ISplashCardListener{
                    override fun getActivity(): Activity {
                    return activity
                }

                    override fun onSplashClickEyeClose() {

                    }

                    override fun onSplashEyeReady() {
                        // The click-eye animation is finished as soon as the eye reports ready.
                        ad!!.splashClickEyeAnimationFinish()
                    }

                    override fun setSupportSplashClickEye(isSupport: Boolean) {
                        Log.i("TT_More_Splash", "setSupportSplashClickEye:$isSupport");
                    }

                })
                // Clearing the container first leaves only this ad's view in it; if getSplashView
                // returns null the container stays empty.
                container.removeAllViews()
                //把开屏广告View添加到容器中
                val splashView: View? = ad?.getSplashView()
                if (splashView != null) {
                    container.addView(splashView)
                }

            }

        });

    }
}
