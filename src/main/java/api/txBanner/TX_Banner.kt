/*
 * Shows one unified banner ad in a caller's container and releases it. Each load clears the
 * container, destroys any earlier banner, then builds a new banner with the id string, refresh
 * time and a listener wrapping the callback, adds it and starts loading. The kept instance lets
 * bannerDestroy release it.
 */
package api.txBanner

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerView

class TX_Banner : BannerAPI_TX() {
    private var banner: UnifiedBannerView? = null
    private fun getUnifiedBannerLayoutParams(context: Context): FrameLayout.LayoutParams {
        val point = Point()
        val activity = context.applicationContext
        (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(point)
        // Full display width, height width / 6.40 rounded: a 1080 px wide display gives
        // round(168.75) = 169 px.
        return FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.40f))
    }

    override fun bannerDestroy() {
        banner?.destroy()
    }

    override fun loadBanner(
        context: Activity?,
        bannerContainer: ViewGroup,
        s: String?,
        refreshTime: Int,
        callBack: LoadBannerCallBack?
    ): View {
        bannerContainer.removeAllViews()
        if (banner != null) banner!!.destroy()
        banner = UnifiedBannerView(context, s, LoadBannerListener(callBack)).also {
            it.setRefresh(refreshTime)
            bannerContainer.addView(it, getUnifiedBannerLayoutParams(context!!))
            it.loadAD()
        }
        return banner!!
    }
}
