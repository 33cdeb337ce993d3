/*
 * Backs a RecyclerView menu with one row per LocationCommand in the given options order. Each
 * row's text is enabled only when its command is allowed by the location count and the permission
 * flags. The info icon is shown for disallowed commands and always for REPOSE. Clicking the text
 * sends the command to the listener, while clicking the icon sends an explanatory message.
 * setLocationCount and updatePermissions rebind every row.
 */
package com.renrovex.feature.telepresence.locations

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.renrovex.R
import com.renrovex.common.utils.UiUtils

import timber.log.Timber

class LocationsMenuAdapter(
    private val context: Context,
    private val options: List<LocationCommand>,
    private var locationCount: Int,
    private val listener: LocationsMenuAdapterListener
) : RecyclerView.Adapter<LocationsMenuAdapter.ViewHolder>() {

    /**
     * Starts false, so REPOSE is disabled until updatePermissions grants it.
     */
    private var canRepose: Boolean = false
    /**
     * Never gates a command; it only chooses which REPOSE info message is shown.
     */
    private var isCharging: Boolean = false
    private var canAdd: Boolean = true
    private var canRemove: Boolean = true
    /**
     * Gates ADD and REMOVE only; a change takes effect the next time rows are bound.
     */
    private var allowEditLocation: Boolean = true

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = options[position]
        // The command is stored on the row so the click listeners, set once per holder, find the
        // current command after recycling.
        holder.itemView.tag = item
        // The default background is restored first because a recycled holder may still carry a top
        // or bottom selector; with a single row the bottom selector wins, since it is applied
        // last.
        holder.textView!!.background = holder.defaultBackground
        if (position == 0) holder.textView!!.background = context.getDrawable(R.drawable.locations_menu_top_selector)
        if (position == options.size - 1) holder.textView!!.background = context.getDrawable(R.drawable.locations_menu_bottom_selector)
        holder.textView!!.text = context.getString(item.resId)

        val commandAllowed = isCommandAllowed(item)
        // The REPOSE icon stays visible and clickable even when the command is allowed, so its
        // message can explain the current state.
        if (item == LocationCommand.REPOSE) {
            holder.imageView?.isClickable = true
            holder.imageView?.visibility = View.VISIBLE
        } else {
            holder.imageView!!.isClickable = !commandAllowed
            UiUtils.setVisible(!commandAllowed, holder.imageView!!)
        }

        // A disabled text view does not fire its click listener on touch, so disallowed commands
        // do not reach the listener through a tap.
        holder.textView!!.isEnabled = commandAllowed
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.locations_menu_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = options.size

    /**
     * Example: with locationCount 2 and all flags true, ADD and REMOVE are allowed but PATROL and
     * SORT are not, because they need at least 3 locations.
     */
    private fun isCommandAllowed(command: LocationCommand) = when (command) {
        LocationCommand.ADD -> canAdd && allowEditLocation
        LocationCommand.REMOVE -> canRemove && locationCount >= 1 && allowEditLocation
        LocationCommand.PATROL, LocationCommand.SORT -> locationCount >= 3
        LocationCommand.REPOSE -> canRepose
    }

    fun setLocationCount(count: Int) {
        locationCount = count
        notifyDataSetChanged()
    }

    fun setAllowEditLocation(allow: Boolean) {
        Timber.d("updateAllowEditLocation, allow $allow")
        allowEditLocation = allow
    }

    fun updatePermissions(canAdd: Boolean, canRemove: Boolean, canRepose: Boolean, isCharging: Boolean) {
        this.canAdd = canAdd
        this.canRemove = canRemove
        this.canRepose = canRepose
        this.isCharging = isCharging
        notifyDataSetChanged()
    }

    interface LocationsMenuAdapterListener {
        fun onAddClicked()
        fun onRemoveClicked()
        fun onSortClicked()
        fun onPatrolClicked()
        fun onReposeClicked()
        fun showInfoMessage(text: String)
    }

    /**
     * An inner class, so the click handlers can reach the adapter's listener, context and current
     * canRepose and isCharging values.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: AppCompatTextView? = itemView.findViewById(R.id.text)
        val imageView: AppCompatImageView? = itemView.findViewById(R.id.info)
        /**
         * Captured once at creation, before any bind swaps the background, and used to reset
         * recycled rows.
         */
        val defaultBackground = textView?.background

        init {
            textView?.setOnClickListener {
                // The tag is read at click time rather than captured, so the handler follows
                // whichever command the row was last bound to.
                val item = itemView.tag as LocationCommand

                when (item) {
                    LocationCommand.ADD -> listener.onAddClicked()
                    LocationCommand.REMOVE -> listener.onRemoveClicked()
                    LocationCommand.SORT -> listener.onSortClicked()
                    LocationCommand.PATROL -> listener.onPatrolClicked()
                    LocationCommand.REPOSE -> listener.onReposeClicked()
                    else -> return@setOnClickListener
                }
            }
            imageView?.setOnClickListener {
                val item = itemView.tag as LocationCommand

                when (item) {
                    LocationCommand.ADD -> listener.showInfoMessage(context.getString(R.string.info_save))
                    LocationCommand.REMOVE -> listener.showInfoMessage(context.getString(R.string.info_delete))
                    LocationCommand.SORT -> listener.showInfoMessage(context.getString(R.string.info_sort))
                    LocationCommand.PATROL -> listener.showInfoMessage(context.getString(R.string.info_patrol))
                    LocationCommand.REPOSE -> listener.showInfoMessage(
                        when {
                            canRepose -> context.getString(R.string.dialog_message_repose_required)
                            isCharging -> context.getString(R.string.dialog_message_move_from_home_base_to_repose)
                            else -> context.getString(R.string.dialog_message_finish_mapping_first)
                        }
                    )
                    else -> return@setOnClickListener
                }
            }
        }
    }

    companion object
}
