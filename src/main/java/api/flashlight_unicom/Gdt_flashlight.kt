package api.flashlight_unicom

import android.content.Context
import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError
import java.util.ArrayList

/**
 * Only the gift load keeps ads in a field. Exit-splash ads go straight to the caller.
 */
class Gdt_flashlight : API_TX() {
    companion object{
        val APPID = "YOUR_UNICOM_GDT_APP_ID";
        val NativePosID_GiftID = "YOUR_UNICOM_POS_ID";
        val NativePosID_ExitSplashID = "YOUR_UNICOM_POS_ID";
    }
    var nativeGDTDataRefApplyList:ArrayList<API_TX_NativeBean>? = null;

    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean> {
        // Returns a new empty list until the first non-empty gift load, so adding to that result
        // stores nothing.
        return if(nativeGDTDataRefApplyList != null){nativeGDTDataRefApplyList as ArrayList<API_TX_NativeBean>}else{
            ArrayList<API_TX_NativeBean>()
        }
    }

    override fun loadExitSplashGDT(mContext: Context, applyNativeGDTCount: Int, callBack: API_TX.LoadGDTCallBack) {
        val mManager = NativeAD(mContext, APPID, NativePosID_ExitSplashID, object :
            NativeAD.NativeAdListener {
            // Ads reach the caller as a fresh list each time; a failed load reaches it as
            // onGDTLoadFailed.
            override fun onADLoaded(adList: MutableList<NativeADDataRef>) {
                // 广告加载成功，可在此回调中进行广告组件的创建逻辑
                // 一般在这一步进行广告组件的创建和展现逻辑
                val nativeDate = ArrayList<API_TX_NativeBean>();
                if(adList.isNotEmpty()){
                    for(i in adList){
                        nativeDate.add(TX_NativeBean(i));
                    }
                }
                callBack.onGDTLoadedList(nativeDate);
            }

            override fun onADError(ad: NativeADDataRef?, error: AdError?) {
                // 广告展示错误回调，error为错误信息
                callBack.onGDTLoadFailed()
            }

            override fun onNoAD(error: AdError?) {
                // 广告加载失败回调，error为错误信息
                callBack.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) { }
        });
// loadAD有且只能调用一次
        mManager.loadAD(applyNativeGDTCount);
    }

    override fun loadGiftApplyGDT(context: Context, applyNativeGDTCount: Int, mCallback: API_TX.LoadGDTCallBack) {
        val adManager = NativeAD(context, APPID, NativePosID_GiftID, object :
            NativeAD.NativeAdListener {
            override fun onADLoaded(adList: MutableList<NativeADDataRef>?) {
                //    This callback is triggered when the ad data is successfully requested
                if (adList != null && adList.isNotEmpty()) {
                    // The list is emptied before refilling, so it holds only the latest batch.
                    if(nativeGDTDataRefApplyList == null){
                        nativeGDTDataRefApplyList = ArrayList<API_TX_NativeBean>()
                    }else{
                        nativeGDTDataRefApplyList!!.clear()
                    }
                    for (ad in adList) {
                        nativeGDTDataRefApplyList!!.add(TX_NativeBean(ad))
                    }
                }
                // Success is reported even for a null or empty batch. Both failure paths below go
                // to onGDTLoadFailed.
                mCallback.onGDTLoadSuccessed()

            }

            override fun onNoAD(error: AdError?) {
                //    This callback is triggered when an advertising data request failed
                mCallback.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
                //    This callback is triggered when the status of the ad data changed
            }

            override fun onADError(ad: NativeADDataRef?, error: AdError?) {
                //    This callback is triggered when the ad data is failed to Load
                mCallback.onGDTLoadFailed()
            }
        });
        adManager.loadAD(applyNativeGDTCount)
    }

}
