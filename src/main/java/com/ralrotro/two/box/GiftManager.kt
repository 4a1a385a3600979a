/*
 * Fetches a list of carousel entries, then fills an ImageView from the entry with adType "icon" or
 * a Button from the entry with adType "button" for a given code, rotating through that entry's
 * cons list. giftExecute must run first: it sets mContext, versionName and isCalculator, resets
 * the two GFHttpUtils flags, and starts GFHttpUtils, whose callbacks store boxBeens and tell the
 * listener whether data loaded. showGif and showBtn then read the rotation position kept by
 * GFConfig, tag the view with its URL and open type, attach a click handler that posts a click
 * event and opens the URL, and post show events. Event names and map keys differ when the package
 * is com.ibox.calculators. Failures at each stage go to the OnGiftListener only if one is set.
 */
package com.ralrotro.two.box

import util.AppInfoUtils
import lib.utils.common.IntentUtils
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import api.gif.API_GIF
import api.global.X5WebViewActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zenvivel.umlibrary.UMPostUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * Receives GFHttpUtils results through the OnResponseListener callbacks below; setOnGiftListener
 * should be called before giftExecute so that early failures reach a listener.
 */
class GiftManager : API_GIF(), GFHttpUtils.OnResponseListener {
    /**
     * Set only by giftExecute, and read by the event, loading and URL-opening paths, so those
     * paths need giftExecute to have run first or the lateinit access throws.
     */
    private lateinit var mContext: Context

    /**
     * Yields only year, month and day, so every event posted on the same day carries the same date
     * part.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    private var versionName = ""

    /**
     * True only when the host package is com.ibox.calculators; it switches to the event names with
     * 00/01 suffixes and uses "index" as the map key in place of the entry code.
     */
    private var isCalculator = false

    /**
     * Stays null until a non-empty result arrives in OnSucessExecuteListener; a null or empty
     * result leaves the previous value in place.
     */
    private var boxBeens: List<GFCarouselBean>? = null

    /**
     * Index into cons last shown for the button (this field) and the image (the next); both are
     * reset to 0 in giftExecute and exposed through the gte getters.
     */
    private var nowBtnShowIndex = 0
    private var nowGifShowIndex = 0

    private var onGiftListener: API_GIF.OnGiftListener? = null

    /**
     * 礼包开始执行
     */
    override fun giftExecute(context: Context) {
        mContext = context
        // Appended to every show and click event value.
        versionName = AppInfoUtils.getVersionName(mContext, mContext.getPackageName())
        isCalculator = mContext.getPackageName() == "com.ibox.calculators"

        // With no network the fetch is skipped, and the listener gets showGiftFailed rather than
        // loadDataFailed.
        if (!NetworkUtils.isNetworkAvaialble(mContext)) {
            if (onGiftListener != null) onGiftListener!!.showGiftFailed()
            return
        }

        // Cleared before each fetch; they are set to true again only when showGif loads an image
        // (isAccountShow) or showBtn shows a button (isLiCaiShow).
        GFHttpUtils.isAccountShow = false
        GFHttpUtils.isLiCaiShow = false
        nowBtnShowIndex = 0
        nowGifShowIndex = 0
        // A fresh GFHttpUtils is made for each call; its listener is set before getData so the
        // result comes back to this object.
        val gfHttpUtils = GFHttpUtils(mContext)
        gfHttpUtils.setOnResponseListener(this)
        gfHttpUtils.getData()
    }


    /**
     * 返回子线程获取数据成功之后的状态
     *
     * @param boxCarouselBeen
     */
    override fun OnSucessExecuteListener(boxCarouselBeen: List<GFCarouselBean>?) {
        // A null list and an empty list are both treated as a failed pull.
        if (boxCarouselBeen == null || boxCarouselBeen.isEmpty()) {
            UMPostUtils.onEvent(mContext, "h_pullfailed")

            if (onGiftListener != null) onGiftListener!!.loadDataFailed()
        } else {
            boxBeens = boxCarouselBeen
            if (isCalculator)
                UMPostUtils.onEvent(mContext, "h_pullsucceed00")
            else
                UMPostUtils.onEvent(mContext, "h_pullsucceed")
            if (onGiftListener != null) onGiftListener!!.loadDataSuccess()
        }
    }

    /**
     * 返回子线程获取数据失败之后的状态
     *
     */
    override fun onFaileExecutedListener() {
        // Also called from showGif and showBtn when no matching entry exists, so a missing entry
        // posts h_pullfailed too.
        UMPostUtils.onEvent(mContext, "h_pullfailed")
        if (onGiftListener != null) onGiftListener!!.loadDataFailed()
    }

    protected fun gteNowBtnShowIndex(): Int {
        return nowBtnShowIndex
    }

    protected fun gteNowGifShowIndex(): Int {
        return nowGifShowIndex
    }

    override fun setOnGiftListener(onListener: API_GIF.OnGiftListener) {
        onGiftListener = onListener
    }

    /**
     * 显示小礼包
     *
     * @param code
     * @param imageView
     */
    override fun showGif(code: String, imageView: ImageView) {
        if (boxBeens == null) return
        var bean: GFCarouselBean? = null
        val size = boxBeens!!.size
        for (i in 0 until size) {
            // Keeps the indices whose code matches; among them the last entry in list order with
            // adType "icon" becomes bean.
            val filter = boxBeens!!.indices.filter { boxBeens!![it].code == code }
            for (integer in filter) {
                if (boxBeens!![integer].adType == "icon")
                    bean = boxBeens!![integer]
            }
        }
        if (bean != null) {
            if (isCalculator)
                UMPostUtils.onEvent(mContext, "h_pullsucceed01")

            // The rotation position is stored in GFConfig; if it has run past the list, e.g. a
            // stored 3 with 3 entries, it is reset to 0 and entry 0 is used.
            var i = if (bean.cons.size <= GFConfig.getListGif(mContext)) {
                GFConfig.setListGif(mContext, 0)
                0
            } else {
                GFConfig.getListGif(mContext)
            }
            nowGifShowIndex = i
            imageView.visibility = View.VISIBLE
            // The URL and open type travel on view tags, so the click handler reads the values set
            // by the latest call.
            imageView.setTag(R.string.type_h5url, bean.cons[i].h5url)
            imageView.setTag(R.string.type_opentype, bean.cons[i].openType)
            val finalBean_GIF = bean
            val finalI = i
            // Each click posts a click event flagged as an image click, then opens the URL with
            // isgif true.
            imageView.setOnClickListener { v ->
                val openType = v.getTag(R.string.type_opentype) as String
                val h5url = v.getTag(R.string.type_h5url) as String
                //填写统计代码
                onPostCLICK(code, h5url, finalI.toString(), false)
                openUrl(h5url, openType, true)
            }


            // With isgif equal to 1, any path is loaded by Glide; otherwise a path ending in "gif"
            // is refused and the view hidden, while other paths load as in this branch.
            if (bean.cons[i].isgif == 1) {
                val load = Glide.with(mContext).load(bean.cons[i].iconPath)
                load.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirst: Boolean): Boolean {
                        UMPostUtils.onEvent(mContext, "h_pullfailed")
                        if (onGiftListener != null) onGiftListener!!.showGiftFailed()
                        GFHttpUtils.isAccountShow = false
                        // Returning false leaves Glide to apply its usual failure handling to the
                        // target.
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?,
                                                 model: Any?,
                                                 target: Target<Drawable>?,
                                                 dataSource: DataSource?,
                                                 isFirstResource: Boolean): Boolean {
                        // Only a successful load counts as a show: it posts the show event,
                        // advances the image rotation and sets isAccountShow.
                        onPostShow(code, finalBean_GIF.cons[finalI].iconPath,
                                finalI.toString())
                        // Advancing only here means a failed load leaves the stored position
                        // unchanged, so the next showGif call tries the same entry again.
                        carouselList(finalBean_GIF.cons.size, false)
                        GFHttpUtils.isAccountShow = true
                        return false
                    }
                })
                load.into(imageView)
            } else {
                if (bean.cons[i].iconPath.endsWith("gif")) {
                    imageView.visibility = View.GONE
                    UMPostUtils.onEvent(mContext, "h_pullfailed")

                    if (onGiftListener != null) onGiftListener!!.showGiftFailed()
                } else {//如果是jpg,png,
                    if (bean.cons[i] != null) {
                        val load = Glide.with(mContext).load(bean.cons[i].iconPath)
                        load.listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(e: GlideException?,
                                                      model: Any?,
                                                      target: Target<Drawable>?,
                                                      isFirst: Boolean): Boolean {

                                UMPostUtils.onEvent(mContext, "h_pullfailed")
                                if (onGiftListener != null) onGiftListener!!.showGiftFailed()
                                GFHttpUtils.isAccountShow = false
                                return false
                            }

                            override fun onResourceReady(resource: Drawable?,
                                                         model: Any?,
                                                         target: Target<Drawable>?,
                                                         dataSource: DataSource?,
                                                         isFirstResource: Boolean): Boolean {
                                onPostShow(code, finalBean_GIF.cons[finalI].iconPath,
                                        finalI.toString())
                                carouselList(finalBean_GIF.cons.size, false)
                                GFHttpUtils.isAccountShow = true
                                return false
                            }
                        })
                        load.into(imageView)
                    } else {
                        imageView.visibility = View.GONE
                        UMPostUtils.onEvent(mContext, "h_pullfailed")
                        if (onGiftListener != null) onGiftListener!!.showGiftFailed()
                    }
                }
            }

        } else {
            // Without a listener a missing icon entry is silent; with one, it is reported as a
            // failed pull through onFaileExecutedListener.
            if (onGiftListener != null) {
                onFaileExecutedListener()
            }
        }
    }

    /**
     * 上报统计显示
     *
     * @param index
     * @param h5Url
     */
    private fun onPostShow(code: String, h5Url: String, index: String) {
        val date = Date()
        val map = HashMap<String, String>()
        val format = simpleDateFormat.format(date)
        if (isCalculator) {
            // The value is the index, a space, then date, version and URL joined by "|", e.g.
            // index 2 gives "2 |date|version|url"; button show and click values lack that space.
            map["index"] = (index + " "
                    + "|" + format + "|" + versionName + "|" + h5Url)
            UMPostUtils.onEventMap(mContext, "h_show01", map)
        } else {
            // Outside the calculator app the entry code is the map key, so one event name carries
            // values keyed by code.
            map[code] = (index + " "
                    + "|" + format + "|" + versionName + "|" + h5Url)
            UMPostUtils.onEventMap(mContext,
                    "h_show", map)
        }

    }

    /**
     * 显示按钮
     *
     * @param code
     * @param button
     */
    protected fun showBtn(code: String, button: Button) {
        var bean: GFCarouselBean? = null
        // boxBeens must be loaded before this call, as it is dereferenced with no null check.
        val size = boxBeens!!.size
        for (i in 0 until size) {
            val filter = boxBeens!!.indices.filter { code == boxBeens!![it].code }
            for (integer in filter) {
                if (boxBeens!![integer].adType == "button")
                    bean = boxBeens!![integer]
            }
        }
        if (bean != null) {
            button.visibility = View.VISIBLE
            // Same wrap rule as showGif, but using the button position stored through getListBtn
            // and setListBtn.
            var i = if (bean.cons.size <= GFConfig.getListBtn(mContext)) {
                GFConfig.setListBtn(mContext, 0)
                0
            } else {
                GFConfig.getListBtn(mContext)
            }
            nowBtnShowIndex = i
            button.setTag(R.string.type_h5url, bean.cons[i].h5url)
            button.setTag(R.string.type_opentype, bean.cons[i].openType)
            val date = Date()
            val map = HashMap<String, String>()
            val format = simpleDateFormat.format(date)
            // The button show event is posted at once, since a button waits for no image load.
            if (isCalculator) {
                val value = HashMap<String, String>()
                value["index"] = (i.toString()
                        + "|" + format + "|" + versionName + "|" + bean.cons[i].h5url)
                UMPostUtils.onEventMap(mContext, "h_show00", value)
            } else {
                map[code] = (i.toString()
                        + "|" + format + "|" + versionName + "|" + bean.cons[i].h5url)
                UMPostUtils.onEventMap(mContext,
                        "h_show", map)
            }

            val finalI = i
            button.setOnClickListener { v ->
                val openType = v.getTag(R.string.type_opentype) as String
                val h5url = v.getTag(R.string.type_h5url) as String

                //填写统计代码
                onPostCLICK(code, h5url, finalI.toString(), true)

                // false marks a button click for openUrl's calculator-app tag.
                openUrl(h5url, openType, false)
            }
            // Marks the button as shown and advances the button rotation right away, so successive
            // showBtn calls step through entries, e.g. with 3 entries the positions go 0, 1, 2, 0.
            GFHttpUtils.isLiCaiShow = true
            carouselList(bean.cons.size, true)
        } else {
            if (onGiftListener != null) {
                onFaileExecutedListener()
            }
        }
    }

    /**
     * 循环点
     *
     * @param size
     * @param islicai
     */
    private fun carouselList(size: Int, islicai: Boolean) {
        // Adds one to the stored position and wraps to 0 once it reaches size; e.g. size 3 with
        // stored 2 gives 3, which is stored as 0.
        if (islicai) {
            val i = GFConfig.getListBtn(mContext) + 1
            if (i >= size) GFConfig.setListBtn(mContext,
                    0)
            else GFConfig.setListBtn(mContext, i)
        } else {
            val i = GFConfig.getListGif(mContext) + 1
            if (i >= size)
                GFConfig.setListGif(mContext, 0)
            else GFConfig.setListGif(mContext, i)
        }
    }

    /**
     * 跳转url
     *
     * @param h5url
     * @param openType
     * @param isgif
     */
    private fun openUrl(h5url: String, openType: String, isgif: Boolean) {
        try {
            // Only "browser" and "webview" open anything; any other open type makes the click do
            // nothing beyond the click event.
            if ("browser" == openType) {

                IntentUtils.openBrowser(mContext, h5url)

            } else if ("webview" == openType) {
                // In the calculator app the third argument tells image clicks ("calculate01")
                // apart from button clicks ("calculate00").
                if (isCalculator) {
                    if (isgif) {
                        X5WebViewActivity.startX5WebViewActivityTwo(mContext, h5url, "calculate01")
                    } else {
                        X5WebViewActivity.startX5WebViewActivityTwo(mContext, h5url, "calculate00")
                    }
                } else {
                    X5WebViewActivity.startX5WebViewActivityTwo(mContext, h5url)
                }
            }
        } catch (e: Exception) {
            // A failure to start the browser or activity is passed on as showGiftFailed rather
            // than thrown out of the click handler.
            if (onGiftListener != null) onGiftListener!!.showGiftFailed()
        }
    }

    /**
     * 统计点击事件
     *
     * @param code
     * @param h5Url
     * @param index
     * @param islicai 是否是按钮礼包
     */
    private fun onPostCLICK(code: String, h5Url: String, index: String, islicai: Boolean) {
        val map = HashMap<String, String>()
        val date = Date()
        val format = simpleDateFormat.format(date)
        if (isCalculator) {
            // Click values have no space after the index, e.g. "2|date|version|url"; islicai picks
            // h_click00 for buttons and h_click01 for images in the calculator app.
            map["index"] = (index + "|" + format + "|" + versionName + "|" + h5Url)
            if (islicai)
                UMPostUtils.onEventMap(mContext, "h_click00", map)
            else
                UMPostUtils.onEventMap(mContext, "h_click01", map)
        } else {
            map[code] = (index + "|" + format + "|" + versionName + "|" + h5Url)
            UMPostUtils.onEventMap(mContext, "h_click", map)
        }
    }
}
