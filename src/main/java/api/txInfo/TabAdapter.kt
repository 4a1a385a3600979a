/*
 * Shows the tab titles and keeps one selection flag per title in isClicks, starting with the first
 * tab selected. A click clears every flag, sets the clicked one and refreshes all rows so the
 * styling follows. The click position is then passed to the listener.
 */
package api.txInfo

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralrotro.sdk.gdt.R

import java.util.ArrayList

class TabAdapter(context: Context, data: Array<String>, clickListener: TabOnItemClickListener) : RecyclerView.Adapter<TabAdapter.TabViewHolder>() {

    private val context = context
    private val mData = data
    /**
     * Parallel to mData, one flag per title; after any click, only one flag is true.
     */
    private val isClicks = ArrayList<Boolean>()
    private val listener = clickListener
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.title.text = mData[position]
        holder.title.setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                for (i in 0 until isClicks.size)
                {
                    isClicks.set(i, false)
                }
                // Marks the holder's current layout position, while the listener below gets the
                // position captured when the row was bound.
                isClicks.set(holder.layoutPosition, true)
                // Rebinding every row lets the previously selected tab lose its larger, darker
                // style.
                notifyDataSetChanged()
                listener.onItemClick(view!!, position)

            }
        })
        holder.itemView.tag = holder.title
        // The selected tab is drawn at 18sp in one colour and the others at 15sp in another.
        if (isClicks[position])
        {
            holder.title.setTextColor(Color.parseColor("#876742"))
            holder.title.textSize = 18f
        } else
        {
            holder.title.setTextColor(Color.parseColor("#9B7242"))
            holder.title.textSize = 15f
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.tab_item, parent, false)
        return TabViewHolder(view)
    }

    inner class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView

        init {
            title = itemView.findViewById<TextView>(R.id.tab_title)
        }
    }

    /**
     * Runs after isClicks is initialised, because it is declared later. It needs at least one
     * title, since setting index 0 on an empty list throws.
     */
    init {
        isClicks.clear()
        for (i in 0 until mData.size)
        {
            isClicks.add(false)
        }
        isClicks[0] = true
    }

    interface TabOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
