/*
 * Shows each SortCommand as one row of a sort menu, with the row text taken from the command's
 * string resource. The row whose text matches sortingMethod shows its icon and is marked
 * non-clickable. A tap on any other row is routed by comparing its label text with the
 * recent-added and most-used strings, and the matching listener method is called.
 */
package com.renrovex.feature.telepresence.locations.sort

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R

class SortMenuAdapter(
    private val context: Context,
    private val sortOptionsList: List<SortCommand>,
    private val sortingMethod: String,
    private val listener: SortLocationsMenuAdapterListener
) : RecyclerView.Adapter<SortMenuAdapter.ViewHolder>() {

    override fun getItemCount(): Int = sortOptionsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Top row background
        if (position == 0) {
            // The first and last rows get their own selectors. With a one-item list, position 0 is
            // also the last row, so the bottom selector below replaces this one.
            holder.label!!.background = context.getDrawable(R.drawable.locations_menu_top_selector)
        }

        // Bottom row background
        if (position == sortOptionsList.size - 1) {
            holder.label!!.background = context.getDrawable(R.drawable.locations_menu_bottom_selector)
        }

        holder.label!!.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        holder.label!!.text = context.getString(sortOptionsList[position].resId)
        holder.label!!.setPadding(50, 0, 0, 0)
        // Selection is found by comparing the displayed, localized label with sortingMethod,
        // ignoring case. So sortingMethod must hold that label text, not a command name.
        val isSelected = holder.label!!.text.toString().equals(sortingMethod, true)
        holder.icon!!.visibility = if (!isSelected) GONE else VISIBLE
        holder.itemView.isClickable = !isSelected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.locations_menu_row, parent, false)
        return ViewHolder(v)
    }

    interface SortLocationsMenuAdapterListener {
        fun onSortByRecentAdded()
        fun onSortByMostUsed()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var label: AppCompatTextView? = itemView.findViewById(R.id.label)
        var icon: ImageView? = itemView.findViewById(R.id.icon)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The label text, not the adapter position, picks the callback. A label matching neither
         * string calls nothing.
         */
        override fun onClick(v: View) {
            val labelText = label!!.text.toString()
            if (labelText == context.getString(SortCommand.SORT_BY_RECENT_ADDED.resId)) {
                listener.onSortByRecentAdded()
            }
            if (labelText == context.getString(SortCommand.SORT_BY_MOST_USED.resId)) {
                listener.onSortByMostUsed()
            }
        }

    }
}
