/*
 * Wraps the SDK's native ad loader so results reach a LoadNativeMouldCallBack-style
 * LoadNativeCallBack. loadNative builds a NativeAD with an anonymous listener and then requests
 * loadCount ads. Results arrive later through that listener and are forwarded to callBack, with
 * each NativeADDataRef wrapped in a TX_NativeBean first. Each call replaces the loader held in
 * nativeAD.
 */
package api.txNative

import android.content.Context
import android.util.Log

import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class TX_Native : NativeAPI_TX() {

    private var nativeAD: NativeAD? = null

    override fun loadNative(context: Context, loadCount: Int, appId: String?, posId: String?,
                            callBack: LoadNativeCallBack?,
    ) {

        // The application context is passed rather than the caller's context, so the loader keeps
        // no reference to a short-lived Activity.
        nativeAD = NativeAD(context.applicationContext, appId, posId, object : NativeAD.NativeAdListener {
            override fun onADError(adData: NativeADDataRef?, error: AdError?) {
                Log.e("TX", "NativeonError")
                // errorCode is a nullable Int turned into a String, so a null error reaches the
                // callback as the text "null".
                callBack?.onNativeError(error?.errorCode.toString(), error?.errorMsg)
            }

            override fun onADLoaded(adList: MutableList<NativeADDataRef>?) {
                Log.i("TX", "NativeonLoaded")

                // A null or empty list triggers no callback at all, so the caller hears nothing
                // for that outcome.
                if (!adList.isNullOrEmpty()){
                    val listBeans = ArrayList<API_TX_NativeBean>()

                    // Beans keep the SDK's order, so three refs give a three-element list in the
                    // same order.
                    for (refs in adList) {
                        val txbean = TX_NativeBean(refs)
                        listBeans.add(txbean)
                    }

                    callBack?.onNativeSuccessed(listBeans)
                }

            }

            override fun onADStatusChanged(adData: NativeADDataRef?) {
                Log.i("TX", "NativeonADStatusChanged")
                // A null adData is dropped without notifying the callback.
                if (adData!=null) {
                    val bean = TX_NativeBean(adData)
                    callBack?.onNativeStatusChanged(bean)
                }
            }

            override fun onNoAD(error: AdError?) {
                Log.e("TX", "onNoNativeon")
                callBack?.onNoNative()
            }

        })

        // The request is sent only after the listener is attached, so every result has somewhere
        // to go.
        nativeAD?.loadAD(
            loadCount)
    }
}
