/*
 * Adapts one native ad object from the ad SDK to API_TX_NativeBean: every getter returns the
 * wrapped object's matching property, and click and exposure calls pass the view straight to it.
 */
package api.bean

import android.view.View
import com.qq.e.ads.nativ.NativeADDataRef

/**
 * The wrapped ad is a public var, so replacing it changes what all later getter and event calls
 * use.
 */
class TX_NativeBean(var nativeGDTDataRef:NativeADDataRef) : API_TX_NativeBean {
    override fun getAPPPrice(): Double {
        return nativeGDTDataRef.appPrice;
    }

    override fun getAPPScore(): Int {
        return nativeGDTDataRef.appScore;
    }

    override fun getAPPStatus(): Int {
        return nativeGDTDataRef.appStatus;
    }

    override fun getDesc(): String {
        return nativeGDTDataRef.desc;
    }

    override fun getDownloadCount(): Long {
        return nativeGDTDataRef.downloadCount;
    }

    override fun getIconUrl(): String {
        return nativeGDTDataRef.iconUrl;
    }

    override fun getImgUrl(): String {
        return nativeGDTDataRef.imgUrl ;
    }

    override fun getProgress(): Int {
        return nativeGDTDataRef.progress ;
    }

    override fun getTitle(): String {
        return nativeGDTDataRef.title ;
    }

    override fun isAPP(): Boolean {
        return nativeGDTDataRef.isAPP ;
    }

    /**
     * This wrapper keeps no record of clicks or exposures.
     */
    override fun onClicked(view: View) {
        nativeGDTDataRef.onClicked(view)
    }

    override fun onExposured(view: View) {
        nativeGDTDataRef.onExposured(view)
    }

}
