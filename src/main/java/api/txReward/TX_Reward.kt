/*
 * Loads a rewarded video ad and shows it as soon as it has loaded, forwarding each SDK event to a
 * TXRewardListener. LoadTXReward stores the RewardVideoAD in a field before calling loadAD. The
 * onADLoad handler relies on that field to reach the instance it shows.
 */
package api.txReward

import android.content.Context

import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

class TX_Reward : Reward_API_TX() {

    private var rewardVideoAD: RewardVideoAD? = null

    override fun LoadTXReward(
        context: Context,
        appid: String,
        adposid: String,
        listener: TXRewardListener?,
    ) {

        // Only adposid and the context go to the SDK. Every event is routed to listener.
        rewardVideoAD = RewardVideoAD(context, adposid, object : RewardVideoADListener {

            override fun onADLoad() {
                listener?.onLoad()
                // The ad is shown from inside the load callback, so callers have no separate show
                // step. Listeners see onLoad before onShow.
                rewardVideoAD!!.showAD()
            }

            override fun onVideoCached() {
                listener?.onVideoCached()
            }

            override fun onADShow() {
                listener?.onShow()
            }

            override fun onADExpose() {
                listener?.onExpose()
            }

            override fun onReward() {
                listener?.onReward()
            }

            override fun onADClick() {
                listener?.onClick()
            }

            override fun onVideoComplete() {
                listener?.onVideoComplete()
            }

            override fun onADClose() {
                listener?.onClose()
            }

            override fun onError(adError: AdError?) {
                listener?.onError(adError!!.errorCode, adError.errorMsg)
            }

        })

        // Loading starts only after the field is assigned, so the non-null access in onADLoad
        // finds the instance.
        rewardVideoAD!!.loadAD()



    }
}
