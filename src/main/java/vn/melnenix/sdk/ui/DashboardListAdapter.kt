/*
 * Shows DashboardItem entries in a RecyclerView, each row inflated from item_menu_entry with a
 * title and a creation date, and reports taps through onClick. The list is held by reference, and
 * updateData replaces it wholesale and redraws every row.
 */
package vn.melnenix.sdk.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import vn.melnenix.sdk.R
import vn.melnenix.sdk.service.DashboardItem

class DashboardListAdapter(
    private var items: List<DashboardItem>,
    private val onClick: (DashboardItem) -> Unit
) : RecyclerView.Adapter<DashboardListAdapter.DashboardViewHolder>() {

    inner class DashboardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_menu_entry, parent, false)
        return DashboardViewHolder(view)
    }

    override fun onBindViewHolder(holder: DashboardViewHolder, position: Int) {
        val item = items[position]
        holder.tvTitle.text = item.title

        holder.tvTime.text = formatTimestamp(item.createdAt)

        // The listener captures this position's item, so a recycled holder reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            onClick(item)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * createdAt is read as epoch milliseconds in the default time zone: 0 gives 01/01/1970 in UTC,
     * but a zone behind UTC shows 31/12/1969.
     */
    fun formatTimestamp(timestamp: Long): String {
        val date = Date(timestamp)
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return sdf.format(date)
    }
    // Cập nhật danh sách dữ liệu động
    fun updateData(newItems: List<DashboardItem>) {
        items = newItems
        notifyDataSetChanged()
    }
}
