/*
 * Calls onLoadMore when scrolling stops with the last item fully visible and the latest scroll
 * step moving toward the end. onScrolled records each step's direction, and onScrollStateChanged
 * checks it once the list goes idle.
 */
package api.txInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Desc :         RecyclerView 滚动监听
 */
abstract class RecyclerOnScrollListener : RecyclerView.OnScrollListener() {
    /**
     * 是否向上滑动
     */
    private var isSlidingUpward = false
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // The layout manager must be a non-null LinearLayoutManager or a subclass such as
        // GridLayoutManager.
        val manager: LinearLayoutManager? = recyclerView.getLayoutManager() as LinearLayoutManager?
        // 当不滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //获取最后一个完全显示的itemPosition
            val lastItemPosition: Int = manager!!.findLastCompletelyVisibleItemPosition()
            val itemCount: Int = manager.getItemCount()

            // 已滑到最后一项且向上滑动时加载更多
            if (lastItemPosition == itemCount - 1 && isSlidingUpward) {
                onLoadMore()
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        isSlidingUpward = dy > 0
    }

    /**
     * 加载更多回调
     */
    abstract fun onLoadMore()
}
