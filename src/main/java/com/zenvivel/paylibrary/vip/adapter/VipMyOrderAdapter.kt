/*
 * Lists past orders from one OrderInfo, one row per DataBean, showing its title, creation date and
 * price. Rows are display-only, with no click handling or selection state.
 */
package com.zenvivel.paylibrary.vip.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvivel.paylibrary.R
import com.zenvivel.paylibrary.vip.bean.OrderInfo
import java.text.SimpleDateFormat

class VipMyOrderAdapter(info: OrderInfo) :
        RecyclerView.Adapter<VipMyOrderAdapter.ViewHolder>() {

    private val orderInfo = info
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Set in init to the index of the last order when the list is non-empty; otherwise it stays 0.
     */
    private var lastIndex = 0
    init {
        if (info.data != null && info.data!!.isNotEmpty()){
            lastIndex = info.data!!.size - 1
        }

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.vip_buy_name)
        val createTimeText: TextView = itemView.findViewById(R.id.vip_buy_create_time)
        val priceText: TextView = itemView.findViewById(R.id.vip_buy_price)
    }


    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each field is written only when its value is non-null. The creation time is passed as a
        // Long, which SimpleDateFormat formats as epoch milliseconds into the yyyy-MM-dd pattern
        // in the default time zone.
        if (orderInfo.data?.get(position)?.order_create_time != null) {
            holder.createTimeText.text = dateFormat.format(orderInfo.data?.get(position)?.order_create_time)
        }
        if (orderInfo.data?.get(position)?.fp_title != null) {
            holder.nameText.text = orderInfo.data?.get(position)?.fp_title
        }
        if (orderInfo.data?.get(position)?.orderPrice != null) {
            // The Double's text is followed by 元, so 9.9 shows as "9.9元".
            holder.priceText.text = "${orderInfo.data?.get(position)?.orderPrice}元"
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.vip_my_order_item, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return orderInfo.data?.size ?: 0
    }

}
