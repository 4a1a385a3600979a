/*
 * Shows the unpaid orders in one UnpaidOrderInfo as a single-choice list with one highlighted row.
 * selectedPosition starts at 0, so the first row is highlighted before any click. A click on
 * another row moves the highlight, calls the listener with that row's DataBean and index, and
 * rebinds every row. setSelectedPosition moves the highlight from outside without calling the
 * listener.
 */
package com.zenvivel.paylibrary.vip.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.paylibrary.R
import com.zenvivel.paylibrary.vip.bean.UnpaidOrderInfo

class UnpaidAdapter(private val orderInfo: UnpaidOrderInfo) :
    RecyclerView.Adapter<UnpaidAdapter.ViewHolder>() {

    private var listener: OnUnpaidItemSelectListener? = null
    /**
     * Index of the highlighted row; onBindViewHolder compares each position against it to pick
     * text color and background.
     */
    private var selectedPosition = 0

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeText: TextView = itemView.findViewById(R.id.vip_un_type_txt)
        val daysText: TextView = itemView.findViewById(R.id.vip_un_days)
        val priceText: TextView = itemView.findViewById(R.id.cur_un_price_txt)
        val bodyLayout: RelativeLayout = itemView.findViewById(R.id.unpaid_body)
    }

    interface OnUnpaidItemSelectListener {
        fun onItemSelected(fpUnpaid: UnpaidOrderInfo.DataBean, position: Int)
    }


    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.typeText.text = orderInfo.data!![position].fpTitle
        // Integer division by the seconds in a day gives whole days and drops any remainder:
        // 2592000 gives 30, and 100000 gives 1.
        val days = orderInfo.data!![position].fpDuration / 86400
        holder.daysText.text = "${days}天"
        holder.priceText.text = orderInfo.data!![position].orderPrice.toString()
        holder.itemView.setOnClickListener {
            // A click on the row that is already highlighted returns early, so the listener fires
            // only when the choice changes.
            if (selectedPosition == holder.bindingAdapterPosition) {
                return@setOnClickListener
            } else {
                selectedPosition = holder.bindingAdapterPosition
                listener?.onItemSelected(orderInfo.data!![position], selectedPosition)
                // Every row is rebound because both the old and the new highlighted rows must
                // repaint.
                notifyDataSetChanged()
            }
        }
        if (position == selectedPosition) {
            holder.typeText.setTextColor(Color.parseColor("#333333"))
            holder.bodyLayout.setBackgroundResource(R.drawable.unpaid_select_bg)
        } else {
            holder.typeText.setTextColor(Color.parseColor("#666666"))
            holder.bodyLayout.setBackgroundResource(R.drawable.vip_white_all_radius_bg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vip_unpaid_item, parent, false)
        return ViewHolder(view)
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return orderInfo.data?.size ?: 0
    }


    fun setOnCheckedVipChangeListener(listener: OnUnpaidItemSelectListener?) {
        this.listener = listener
    }
}
