package api.flashlight

import android.content.Context
import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError
import java.util.ArrayList

class Gdt_flashlight : API_TX() {
    companion object{
        val APPID = "YOUR_GDT_APP_ID";
        val NativePosID_GiftID = "YOUR_GIFT_POS_ID";
        val NativePosID_ExitSplashID = "YOUR_EXIT_SPLASH_POS_ID";
        val NativePosID_CleanID = "YOUR_CLEAN_POS_ID";
    }
    /**
     * Both lists stay null until a load delivers at least one ad. The getters below never return
     * that null.
     */
    var nativeGDTDataRefApplyList:ArrayList<API_TX_NativeBean>? = null;
    var nativeGDTDataCleanApplyList:ArrayList<API_TX_NativeBean>? = null;

    override fun getnativeCleanRefapplyList(): ArrayList<API_TX_NativeBean> {
        // Returns a new empty list when nothing has loaded yet, so adding to that result stores
        // nothing here.
        return if(nativeGDTDataCleanApplyList != null){nativeGDTDataCleanApplyList as ArrayList<API_TX_NativeBean>}else{
            ArrayList<API_TX_NativeBean>()
        }
    }

    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean> {
        return if(nativeGDTDataRefApplyList != null){nativeGDTDataRefApplyList as ArrayList<API_TX_NativeBean>}else{
            ArrayList<API_TX_NativeBean>()
        }
    }

    override fun loadCleanApply(mContext: Context, applyNativeCount: Int, mCallback: API_TX.LoadCallBack) {
        val adManager = NativeAD(mContext, APPID, NativePosID_CleanID, object :
                NativeAD.NativeAdListener {
            override fun onADLoaded(adList: MutableList<NativeADDataRef>?) {
                //    This callback is triggered when the ad data is successfully requested
                if (adList != null && adList.isNotEmpty()) {
                    // The clean list is emptied before refilling, so it holds only the latest
                    // batch. A null or empty batch skips this block and leaves the previous batch
                    // in place.
                    if(nativeGDTDataCleanApplyList == null){ nativeGDTDataCleanApplyList = ArrayList<API_TX_NativeBean>() }else{
                        nativeGDTDataCleanApplyList!!.clear()
                    }
                    for (ad in adList) {
                        nativeGDTDataCleanApplyList!!.add(TX_NativeBean(ad))
                    }
                }
                // Success is reported even when the batch was null or empty.
                mCallback.onGDTLoadSuccessed()

            }

            override fun onNoAD(error: AdError?) {
                //    This callback is triggered when an advertising data request failed
                mCallback.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
                //    This callback is triggered when the status of the ad data changed
            }

            // onNoAD and onADError both call onGDTLoadFailed, so the caller cannot tell the two
            // failures apart.
            override fun onADError(ad: NativeADDataRef?, error: AdError?) {
                //    This callback is triggered when the ad data is failed to Load
                mCallback.onGDTLoadFailed()
            }
        });
        // Each call builds its own NativeAD, so loadAD runs only once per instance.
        adManager.loadAD(applyNativeCount);
    }

    override fun loadExitSplash(mContext: Context, applyNativeCount: Int, callBack: API_TX.LoadCallBack) {
        val mManager = NativeAD(mContext, APPID, NativePosID_ExitSplashID, object :
                NativeAD.NativeAdListener {
            // Ads reach the caller as a fresh list and are not kept in a field; a failed load
            // reaches it as onGDTLoadFailed.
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
        mManager.loadAD(applyNativeCount);
    }

    override fun loadGiftApply(context: Context, applyNativeCount: Int, mCallback: API_TX.LoadCallBack) {
        val adManager = NativeAD(context, APPID, NativePosID_GiftID, object :
                NativeAD.NativeAdListener {
            override fun onADLoaded(adList: MutableList<NativeADDataRef>?) {
                //    This callback is triggered when the ad data is successfully requested
                if (adList != null && adList.isNotEmpty()) {
                    // Like the clean list, this list is emptied before refilling, so it holds only
                    // the latest batch.
                    if(nativeGDTDataRefApplyList == null){
                        nativeGDTDataRefApplyList = ArrayList<API_TX_NativeBean>()
                    }else{
                        nativeGDTDataRefApplyList!!.clear()
                    }
                    for (ad in adList) {
                        nativeGDTDataRefApplyList!!.add(TX_NativeBean(ad))
                    }
                }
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
        adManager.loadAD(applyNativeCount)
    }

}
