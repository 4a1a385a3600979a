/*
 * Serves a fixed list of prebuilt views as ViewPager pages, adding each view when its page is
 * instantiated and removing the same view when it is destroyed.
 */
package com.norberia.calculators.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.ArrayList

class KeyViewPagerAdapter(private val listViews: ArrayList<View>?) : PagerAdapter() {

    override fun getCount(): Int = listViews!!.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        try {
            // A failed add, such as a view still attached to a parent, is only logged, and the
            // view is returned anyway.
            container.addView(listViews!![position % listViews.size], 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return listViews!![position % listViews.size]
    }

    override fun destroyItem(container: View, position: Int, obj: Any) {
        (container as ViewPager).removeView(listViews!![position % listViews.size])
    }

    /**
     * The identity check works because instantiateItem returns the page view itself as its key.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
