/*
 * Drives a RecyclerView of content entries, each an ad or an information item, and adds one footer
 * row that shows a loading, idle or end-of-list state. Row type comes from position alone: the
 * last position is the footer and every earlier one indexes the list. Binding casts each entry by
 * its type, fills the row, reports exposure and sets a click that calls the adapter's listener
 * first and then the entry's own click report. Callers change the footer through setLoadState,
 * which rebinds all rows.
 */
package api.txInfo

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralrotro.sdk.gdt.R
import com.qq.e.ads.ContentAdType
import com.qq.e.ads.contentad.ContentAdData
import com.qq.e.ads.contentad.ContentData
import com.qq.e.ads.contentad.ContentType
import com.qq.e.ads.nativ.MediaListener
import com.qq.e.ads.nativ.MediaView
import com.qq.e.ads.nativ.NativeMediaADData
import com.qq.e.comm.util.AdError

/**
 * Desc :        带有加载更多 Footer 的 RecyclerView.Adapter
 */
class LoadMoreAdapter(
    private val context: Context,
    mData: List<ContentAdData?>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter only reads this list, and getItemCount and binding read it live, so changes to
     * the underlying list appear after the next notify call, such as the one in setLoadState.
     */
    private val mData: List<ContentAdData?>

    /**
     * Called before the entry's own click report whenever an ad or information row is tapped; it
     * gets no position or data.
     */
    interface OnItemClickListener {
        fun onItemClick()
    }

    /**
     * View type codes from getItemViewType; onCreateViewHolder inflates the footer for any value
     * other than TYPE_ITEM.
     */
    val TYPE_ITEM = 1 //普通布局
    val TYPE_FOOTER = 2 //脚布局
    /**
     * In a grid the footer must span every column so it sits on its own full-width row; other
     * layout managers are left as they are.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
        //判断是否是GridLayoutManager
        if (layoutManager is GridLayoutManager) {
            val gridManager: GridLayoutManager = layoutManager
            //重写SpanSizeLookup中的getSpanSize方法，获取当前position 的 item 占的列数
            gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With spanCount 3 the footer takes 3 spans and each normal item takes 1.
                    return if (getItemViewType(position) == TYPE_FOOTER) gridManager.spanCount //底部布局占满列数
                    else 1
                }
            }
        }
    }

    // 刷新状态   加载中:1   加载完成:2   加载到底如果还需要滑动显示"已经到底"其他业务:3
    private var loadState = 2 // 默认为加载完成状态

    /**
     * Expects LOADING, LOADING_COMPLETE or LOADING_END. notifyDataSetChanged rebinds every row,
     * not only the footer. Any other value leaves the footer views as they were.
     */
    fun setLoadState(loadState: Int) {
        this.loadState = loadState
        notifyDataSetChanged()
    }

    /**
     * Footer states checked in onBindViewHolder; the default loadState of 2 equals
     * LOADING_COMPLETE.
     */
    val LOADING = 1
    val LOADING_COMPLETE = 2
    val LOADING_END = 3

    // 首先判断有没有内容
    override fun getItemCount(): Int {
        // Empty data gives no rows at all, not even a footer; 5 entries give a count of 6, with
        // position 5 as the footer.
        return if (mData.isNotEmpty()) {
            // 有内容时多出一项用于脚布局
            mData.size + 1
        } else {
            0
        }
    }

    /**
     * 根据位置判断每条 item 的类型，普通布局或脚布局
     */
    override fun getItemViewType(position: Int): Int {
        // Only the last position is the footer, so positions 0 to size - 1 map directly onto mData
        // indices in onBindViewHolder.
        return if (position + 1 == itemCount) {
            TYPE_FOOTER
        } else TYPE_ITEM
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecyclerViewHolder) {
            // Entries must be non-null. The type check then decides which concrete class the entry
            // is cast to.
            val data = mData[position]
            // Ad rows: the media view and the picture count are hidden first, so a recycled holder
            // does not keep video or count state from an earlier row.
            if (data!!.type === ContentAdType.AD) {
                val nativeADDataRef = data as NativeMediaADData
                Glide.with(context).load(nativeADDataRef.iconUrl).into(holder.imgLogo)
                holder.textName.text = nativeADDataRef.title
                holder.textFrom.setText("广告")
                holder.mediaView.visibility = View.GONE
                holder.imgSize.setVisibility(View.GONE)
                // The media view is shown again only when adPatternType is 2 and the video is
                // loaded. A video that is already playing is only made visible. One not yet
                // playing is bound, started and given a listener.
                if (nativeADDataRef.adPatternType == 2) {
                    if (nativeADDataRef.isVideoLoaded()) {
                        if (nativeADDataRef.isPlaying()) {
                            holder.mediaView.setVisibility(View.VISIBLE)
                        } else {
                            holder.mediaView.setVisibility(View.VISIBLE)
                            nativeADDataRef.bindView(holder.mediaView, true)
                            nativeADDataRef.play()

                            // 自定义控制视频，需设置监听器
                            nativeADDataRef.setMediaListener(object : MediaListener {
                                // 视频第一次开播
                                public override fun onVideoStart() {
                                    Log.i(ContentValues.TAG, "onVideoStart")
                                }

                                // 视频暂停
                                public override fun onVideoPause() {
                                    Log.i(ContentValues.TAG, "onVideoPause")
                                }

                                // 视频播放完毕
                                public override fun onVideoComplete() {
                                    Log.i(ContentValues.TAG, "onVideoComplete")
                                }

                                // 视频下载完成、缓冲就绪
                                public override fun onVideoReady(videoDuration: Long) {
                                    Log.i(
                                        ContentValues.TAG,
                                        "onVideoReady, videoDuration = $videoDuration"
                                    )
                                }

                                // 视频播放错误
                                public override fun onVideoError(error: AdError) {
                                    Log.i(ContentValues.TAG, "onVideoError, errorCode: " + error.errorCode)
                                }

                                public override fun onADButtonClicked() {
                                    Log.i(ContentValues.TAG, "onADButtonClicked")
                                }

                                // 切换全屏/非全屏
                                public override fun onFullScreenChanged(inFullScreen: Boolean) {
                                    Log.i(
                                        ContentValues.TAG,
                                        "onFullScreenChanged, inFullScreen = $inFullScreen"
                                    )
                                    // Sound follows full-screen mode: on when entering it, off
                                    // when leaving it.
                                    if (inFullScreen) {
                                        //全屏时开声音
                                        nativeADDataRef.setVolumeOn(true)
                                    } else {
                                        nativeADDataRef.setVolumeOn(false)
                                    }
                                }

                                public override fun onReplayButtonClicked() {
                                    Log.i(ContentValues.TAG, "onReplayButtonClicked")
                                }
                            })
                        }
                    }
                }
                // onExposured runs on each bind of this row, with the ad_info layout as the
                // exposed view.
                val mADInfo = holder.itemView.findViewById<RelativeLayout>(R.id.ad_info)
                // 上报曝光
                nativeADDataRef.onExposured(mADInfo)
                // The click listener is replaced on every bind, so a recycled view reports to the
                // entry bound to it now.
                mADInfo.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onItemClick()
                        nativeADDataRef.onClicked(v)
                    }
                })
            } else if (data.type === ContentAdType.INFORMATION) {
                val contentData = data as ContentData
                // Loads only the first image and shows the picture count, e.g. three images give
                // "3图"; with no images only the count is hidden.
                if (contentData.getImages().size > 0) {
                    Glide.with(context).load(contentData.getImages().get(0)!!).into(holder.imgLogo)
                    holder.imgSize.setVisibility(View.VISIBLE)
                    holder.imgSize.setText(contentData.getImages().size.toString() + "图")
                } else {
                    holder.imgSize.setVisibility(View.GONE)
                }
                holder.textName.text = contentData.getTitle()
                // Only articles show the time text; video rows clear what a recycled holder showed.
                if (contentData.contentType == ContentType.ARTICLE) {
                    holder.textFrom.setText(contentData.getFrom())
                    holder.textTime.text = contentData.getElapseTime()
                } else if (contentData.contentType == ContentType.VIDEO) {
                    // Video rows show the label after the source, separated by three spaces.
                    holder.textFrom.setText(contentData.getFrom() + "   " + contentData.label)
                    holder.textTime.text = ""
                }
                // For information rows the exposed and clickable area is contentContainer, not
                // ad_info as for ad rows.
                val mADInfo = holder.itemView.findViewById<LinearLayout>(R.id.contentContainer)
                contentData.onExpouse(mADInfo)
                mADInfo.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        listener.onItemClick()
                        contentData.onClick(v)
                    }
                })
            }
            holder.itemView.tag = holder
        } else if (holder is FootViewHolder) {
            // Loading shows the spinner and text. Complete makes them INVISIBLE, so the footer
            // keeps its height. End removes them with GONE and shows the end layout.
            if (loadState == LOADING) {
                holder.pbLoading.visibility = View.VISIBLE
                holder.tvLoading.visibility = View.VISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_COMPLETE) {
                holder.pbLoading.visibility = View.INVISIBLE
                holder.tvLoading.visibility = View.INVISIBLE
                holder.llEnd.visibility = View.GONE
            } else if (loadState == LOADING_END) {
                holder.pbLoading.visibility = View.GONE
                holder.tvLoading.visibility = View.GONE
                holder.llEnd.visibility = View.VISIBLE
            }
        }
    }

    /**
     * TYPE_ITEM inflates info_item into a RecyclerViewHolder, and any other type inflates
     * refresh_footer into a FootViewHolder. attachToRoot is false because RecyclerView attaches
     * row views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ITEM) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.info_item, parent, false)
            holder = RecyclerViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.refresh_footer, parent, false)
            holder = FootViewHolder(view)
        }
        return holder
    }

    /**
     * Looks up the row's views once at creation so binding does not search the tree again;
     * info_item must contain all six ids.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaView: MediaView
        val imgLogo // 图片
                : ImageView
        val textName // 标题
                : TextView
        val textFrom // 来源
                : TextView
        val textTime // 时间
                : TextView
        val imgSize // 图片数量
                : TextView

        init {
            mediaView = itemView.findViewById<MediaView>(R.id.media_view)
            imgLogo = itemView.findViewById<ImageView>(R.id.img)
            textName = itemView.findViewById<TextView>(R.id.title)
            textFrom = itemView.findViewById<TextView>(R.id.from)
            textTime = itemView.findViewById<TextView>(R.id.time)
            imgSize = itemView.findViewById<TextView>(R.id.imgSize)
        }
    }

    // 定义底部view-viewHolder
    inner class FootViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pbLoading: ProgressBar
        var tvLoading: TextView
        var llEnd: LinearLayout

        init {
            pbLoading = itemView.findViewById<ProgressBar>(R.id.pb_loading)
            tvLoading = itemView.findViewById<TextView>(R.id.tv_loading)
            llEnd = itemView.findViewById<LinearLayout>(R.id.ll_end)
        }
    }

    init {
        this.mData = mData
    }
}
