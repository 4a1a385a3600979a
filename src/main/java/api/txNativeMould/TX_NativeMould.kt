/*
 * Loads one template-rendered native ad and passes its lifecycle events on to a
 * LoadNativeMouldCallBack. loadNativeMould creates a NativeExpressAD with a full-width,
 * auto-height size and a listener, applies video settings, then requests a single ad. When the ad
 * loads, the new view replaces the previously held one, which is destroyed first. Video ads also
 * get mediaListener attached. The view is then rendered and handed to the caller. Render success
 * or failure is reported separately. nativeMouldViewDestroy frees the view that is currently held.
 */
package api.txNativeMould

import android.content.Context
import android.util.Log

import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.pi.AdData
import com.qq.e.comm.util.AdError

class TX_NativeMould : NativeMouldAPI_TX() {

    /**
     * Used only by the log lines in mediaListener.
     */
    private val TAG = "NativeMouldAPI_TX"
    /**
     * Replaced on every loadNativeMould call.
     */
    private var nativeExpress: NativeExpressAD? = null

    /**
     * The one view kept between calls, shared by onADLoaded and nativeMouldViewDestroy.
     */
    private var nativeExpressView: NativeExpressADView? = null

    override fun loadNativeMould(context: Context?, loadCount: Int, posId: String?, callBack: LoadNativeMouldCallBack?) {

        //创建listener
        nativeExpress = NativeExpressAD(
            context,
            ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),  // 消息流中用AUTO_HEIGHT
            posId,
            object : NativeExpressAD.NativeExpressADListener {
                override fun onADLoaded(nativeExpressADViews: MutableList<NativeExpressADView>?) {
                    // 释放前一个展示的NativeExpressADView的资源
                    if (nativeExpressView != null) {
                        nativeExpressView?.destroy()
                    }

                    // Only the first view of the returned list is kept and handed to the caller.
                    nativeExpressView = nativeExpressADViews?.get(0)
                    // If boundData is null, no media listener is attached, but the view is still
                    // rendered and delivered.
                    nativeExpressView?.boundData?.let {
                        // 2: 视频广告
                        if (it.adPatternType == 2) {
                            nativeExpressView?.setMediaListener(mediaListener)
                        }
                    }
                    // onLoaded gets the view right after render() is requested. The outcome comes
                    // through onRenderSuccess or onRenderFail, which do not pass the view on.
                    nativeExpressView?.render()
                    callBack?.onLoaded(nativeExpressView)

                }

                // The view argument is not forwarded, so callers must use the view they received
                // in onLoaded.
                override fun onRenderFail(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onRenderFail()

                }

                override fun onRenderSuccess(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onRenderSuccess()

                }

                override fun onADExposure(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onExposure()

                }

                override fun onADClicked(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onClicked()

                }

                override fun onADClosed(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onClosed()

                }

                override fun onADLeftApplication(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onLeftApplication()

                }

                override fun onNoAD(adError: AdError?) {
                    // Passes the SDK's numeric code and message straight through to the caller.
                    callBack?.onNo(adError!!.errorCode, adError.errorMsg)

                }

                // The overlay open and close events are forwarded unchanged, with no view
                // attached.
                override fun onADOpenOverlay(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onOpenOverlay()

                }

                override fun onADCloseOverlay(nativeExpressADView: NativeExpressADView?) {
                    callBack?.onCloseOverlay()
                }
            })
        // Video settings are applied before loadAD(1), so they are in place when the request is
        // made.
        nativeExpress?.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(0)  // 自动播放策略
                .setAutoPlayMuted(true)  // 自动播放时为静音
                .build()
        )

        // 设置视频播放策略
        nativeExpress?.setVideoPlayPolicy(1)

        //设置最大视频时长
        nativeExpress?.setMaxVideoDuration(30)

        // Asks for exactly one ad, which matches onADLoaded keeping only the first view.
        nativeExpress?.loadAD(1)
    }

    /**
     * Destroys the view from the most recent load. If no ad has loaded yet, nothing happens.
     */
    override fun nativeMouldViewDestroy() {
        if (nativeExpressView != null) {
            if (nativeExpressView != null) {
                nativeExpressView?.destroy()
            }
        }
    }

    /**
     * Attached only to video ads in onADLoaded. Every handler only logs and forwards nothing to
     * callBack.
     */
    private val mediaListener = object: NativeExpressMediaListener {
        override fun onVideoInit(nativeExpressADView: NativeExpressADView) {
            // Logs the VideoPlayer property read from the view's boundData. The start, pause and
            // complete handlers log it the same way.
            Log.i(TAG, "onVideoInit: " +
                nativeExpressADView.boundData.getProperty<AdData.VideoPlayer>(
                    AdData.VideoPlayer::class.java).toString())
        }

        override fun onVideoLoading(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoLoading")
        }

        // videoDuration is received but not logged.
        override fun onVideoReady(nativeExpressADView: NativeExpressADView, videoDuration: Long) {
            Log.i(TAG, "onVideoReady")
        }

        override fun onVideoStart(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoStart: " +
                nativeExpressADView.boundData.getProperty<AdData.VideoPlayer>(
                    AdData.VideoPlayer::class.java).toString())
        }

        override fun onVideoPause(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPause: " +
                nativeExpressADView.boundData.getProperty<AdData.VideoPlayer>(
                    AdData.VideoPlayer::class.java).toString())
        }

        override fun onVideoComplete(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoComplete: " +
                nativeExpressADView.boundData.getProperty<AdData.VideoPlayer>(
                    AdData.VideoPlayer::class.java).toString())
        }

        // The AdError is received but not included in the log.
        override fun onVideoError(nativeExpressADView: NativeExpressADView, error: AdError) {
            Log.i(TAG, "onVideoError")
        }

        override fun onVideoPageOpen(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen")
        }

        override fun onVideoPageClose(nativeExpressADView: NativeExpressADView) {
            Log.i(TAG, "onVideoPageClose")
        }

        override fun onVideoCached(nativeExpressADView: NativeExpressADView?) {
            Log.i(TAG, "onVideoCached")
        }
    }
}
