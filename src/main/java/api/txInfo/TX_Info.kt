/*
 * Builds a feed screen with a horizontal tab strip above a swipe-to-refresh list, and fills it
 * with pages of content from ContentAD for the channel id of the selected tab. loadInfo resets the
 * paging state, then runs initView and setTx; setTx creates the ContentAD whose listener receives
 * every result. Tab clicks, pull-to-refresh and scroll-to-end all call loadAD with the page
 * counter index and mIds[selectedTab]. The listener merges each result into contentDataList, which
 * LoadMoreAdapter also holds. Whether the refresh spinner is showing decides if a result replaces
 * the list or extends it.
 */
package api.txInfo

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ralrotro.sdk.gdt.R
import com.qq.e.ads.contentad.ContentAD
import com.qq.e.ads.contentad.ContentAdData

import java.util.ArrayList

/**
 * Hosts a tab strip over a paged content list; selectedTab is the selected tab, index the next
 * page to request, lastId the channel of the last successful load.
 */
class TX_Info : InfoListAPI_TX() {
    private var lastId = 0
    private var view: View? = null
    private var index = 0
    private var selectedTab = 0
    private var content: ContentAD? = null
    /**
     * LoadMoreAdapter is built on this same list instance, so it is only ever cleared and filled
     * in place and never reassigned.
     */
    private var contentDataList: ArrayList<ContentAdData?> = ArrayList()

    private var myAdapter: LoadMoreAdapter? = null

    private var refreshLayout: SwipeRefreshLayout? = null
    private var tabRecyclerView: RecyclerView? = null
    private var recyclerView: RecyclerView? = null

    private var tabAdapter: TabAdapter? = null

    /**
     * Tab titles shown by TabAdapter; the position of a clicked title indexes mIds, so both arrays
     * must keep the same length and order.
     */
    private val mItems = arrayOf(
        "推荐",
        "时事",
        "军事",
        "财经",
        "汽车",
        "体育",
        "娱乐",
        "房产",
        "科技",
        "教育",
        "时尚",
        "人文",
        "摄影",
        "旅游",
        "健康",
        "星座",
        "美食",
        "家居",
        "育儿",
        "科普",
        "动漫",
        "图片",
        "生活",
        "社会",
        "国际"
    )
    /**
     * Channel ids passed to loadAD, indexed by selectedTab; mIds[0] is the channel loaded
     * first.
     */
    private val mIds = arrayOf(
        98,
        100,
        103,
        104,
        105,
        106,
        107,
        108,
        109,
        110,
        111,
        112,
        113,
        115,
        116,
        117,
        118,
        119,
        122,
        123,
        128,
        136,
        143,
        1002,
        10001
    )

    /**
     * Wires the tab click, load-more and refresh listeners. Those listeners use content, which
     * does not exist until setTx runs afterwards.
     */
    private fun initView(context: Context) {
        view = LayoutInflater.from(context).inflate(R.layout.info_content, null, false)
        tabRecyclerView = view!!.findViewById(R.id.tab_recycler_view)
        recyclerView = view!!.findViewById(R.id.recycler_view)
        refreshLayout = view!!.findViewById(R.id.refreshLayout)
        refreshLayout!!.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        tabRecyclerView!!.layoutManager = linearLayoutManager
        tabAdapter = TabAdapter(context, mItems, object : TabAdapter.TabOnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Turning the spinner on before loading is what makes onContentADLoaded replace
                // the list with the new channel instead of appending to the old one.
                refreshLayout!!.isRefreshing = true
                index = 0
                selectedTab = position
                Log.e("info", mIds[position].toString())
                content!!.loadAD(index, mIds[position], true)
            }
        })
        tabRecyclerView!!.adapter = tabAdapter
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.addOnScrollListener(object : RecyclerOnScrollListener() {
            override fun onLoadMore() {
                // Shows the loading footer; the request asks for the page index of the current
                // channel, which the last successful load advanced.
                myAdapter!!.setLoadState(myAdapter!!.LOADING)
                if (content != null) {
                    content!!.loadAD(index, mIds[selectedTab], true)
                }
            }
        })

        refreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh starts paging again at page 0 of the selected channel.
                index = 0
                if (content != null) {
                    content!!.loadAD(index, mIds[selectedTab], true)
                }
            }
        })
    }

    private fun setTx(context: Context, infoId: String?, callBack: LoadInfoCallBack?) {
        val loadCallback = object : LoadMoreAdapter.OnItemClickListener {
            override fun onItemClick() {
                callBack?.onItemClick()
            }
        }
        myAdapter = LoadMoreAdapter(context, contentDataList, loadCallback)
        recyclerView!!.adapter = myAdapter
        content = ContentAD(context, infoId, object : ContentAD.ContentADListener {
            override fun onADVideoLoaded(data: ContentAdData?) {
                Log.e("info", "onADVideoLoaded");
            }

            override fun onContentADError(data: ContentAdData?, errorCode: Int) {
                Log.e("info", "onContentADError");
                refreshLayout!!.isRefreshing = false
                myAdapter!!.setLoadState(myAdapter!!.LOADING_COMPLETE)
                Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT).show()
                if (callBack != null)
                {
                    callBack.onContentError(errorCode)
                }
            }

            // A null data argument throws here because of the non-null assertion.
            override fun onContentADLoaded(data: List<ContentAdData?>?) {
                Log.e("info", "onContentADLoaded");
                // Set even when data is empty; onNoContentAD compares it with the selected channel
                // to tell a tab switch from running out of pages.
                lastId = mIds[selectedTab]
                myAdapter!!.setLoadState(myAdapter!!.LOADING_COMPLETE)
                if (data!!.isNotEmpty()) {
                    // The spinner is on only for a tab click or a pull-to-refresh, so it marks a
                    // replacing load. Scrolling to the end leaves it off, so that load appends.
                    if (refreshLayout!!.isRefreshing)           //刷新
                    {
                        contentDataList.clear()
                        contentDataList.addAll(data)
                        // Setting the adapter again rebinds every row for the replaced list
                        // instead of sending a change notification.
                        recyclerView!!.adapter = myAdapter
                        refreshLayout!!.isRefreshing = false
                        // Resets and then the increment below makes it 1, so the next load-more
                        // asks for page 1 after a refresh. An appending load from page 3 moves it
                        // to 4.
                        index = 0
                    } else  //加载
                    {
                        contentDataList.addAll(data)
                        myAdapter!!.notifyDataSetChanged()
                    }
                    index += 1
                    if (callBack != null)
                    {
                        callBack.onContentLoaded()
                    }
                } else
                {
                    // A tab click or refresh that brings nothing leaves an empty list.
                    if (refreshLayout!!.isRefreshing) {
                        contentDataList.clear()
                        myAdapter!!.notifyDataSetChanged()
                        refreshLayout!!.isRefreshing = false
                    }
                    if (callBack != null)
                    {
                        callBack.onContentError(-1)
                    }
                }
            }

            override fun onContentADStatusChanged(data: ContentAdData?) {
                Log.e("info", "onContentADStatusChanged");
            }

            override fun onNoContentAD(errorCode: Int) {
                Log.e("info", "onContentADError:" + errorCode)
                refreshLayout!!.isRefreshing = false
                // After a switch from channel 98 to 100 with no items yet loaded for 100, lastId
                // is still 98, so the old channel's items are cleared. If lastId matches, paging
                // has reached the end, and the end footer shows only when items exist.
                if (lastId != mIds[selectedTab])  //切栏目为重新加载，而并非加载更多
                {
                    contentDataList.clear()
                    myAdapter!!.notifyDataSetChanged()
                    Toast.makeText(context, "没有更多咯", Toast.LENGTH_SHORT).show()
                } else if (contentDataList.size > 0) {
                    myAdapter!!.setLoadState(myAdapter!!.LOADING_END)
                }
                if (callBack != null)
                {
                    callBack.onNoContent(errorCode)
                }
            }
        })
        if (content != null) {
            // The first request uses mIds[0], matching selectedTab 0 and the tab that TabAdapter
            // highlights at start.
            content!!.loadAD(index, mIds[0], true)
        }
    }

    override fun loadInfo(
        context: Context?,
        infoId: String?,
        callBack: LoadInfoCallBack?
    ): View? {
        // Clears earlier items, paging and the selected tab so a repeated call starts from page 0
        // of the first tab; initView must run before setTx because setTx uses recyclerView.
        contentDataList.clear()
        index = 0
        selectedTab = 0
        lastId = 0
        // Throws if context is null; the same non-null context then goes to setTx.
        initView(context!!)
        setTx(context, infoId, callBack)
        return view
    }
}
