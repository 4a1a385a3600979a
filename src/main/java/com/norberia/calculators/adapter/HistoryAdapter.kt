/*
 * Binds a list of HistoryBean entries to rows that show each expression and its result. Taps on a
 * row are reported with that row's position through OnItemClickListener. The list can be swapped
 * with setHistoryList, which does not notify the RecyclerView itself.
 */
package com.norberia.calculators.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norberia.calculators.R
import com.norberia.calculators.bean.HistoryBean

//历史记录列表适配器
class HistoryAdapter(
    private var historyList: List<HistoryBean>?,
    private val itemClickListener: OnItemClickListener?
) : RecyclerView.Adapter<HistoryAdapter.ItemViewHolder>() {

    inner class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        val expressionText: TextView = v.findViewById(R.id.expression_text)
        val resultText: TextView = v.findViewById(R.id.result_text)
        val historyLayout: RelativeLayout = v.findViewById(R.id.history_layout)
    }

    /**
     * A null list shows as empty.
     */
    override fun getItemCount(): Int = historyList?.size ?: 0

    fun setHistoryList(list: List<HistoryBean>) {
        // Only replaces the reference; the caller must trigger a refresh, such as
        // notifyDataSetChanged, for the rows to change.
        historyList = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(2131427396, parent, false)
        return ItemViewHolder(v)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, i: Int) {
        // The !! holds because binding only happens for positions below getItemCount, which is
        // zero when the list is null.
        holder.expressionText.text = historyList!![i].expression
        // A result of 12 shows as "=12".
        holder.resultText.text = "=" + historyList!![i].result
        // The position is stored on the layout so the click lambda can read which row was tapped.
        holder.historyLayout.tag = i
        holder.historyLayout.setOnClickListener { v ->
            if (itemClickListener != null) {
                val position = v.tag as Int
                itemClickListener.onItemClick(v, position)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
