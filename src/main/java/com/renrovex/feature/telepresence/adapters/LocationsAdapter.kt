/*
 * Backs a RecyclerView list of locations in which row 0 is an add button and row 1 a search
 * button. Each later row p shows locations[p - 1], so locations[0] is never drawn and row 2
 * carries the lock icon. Clicks and long clicks on the view holder go out through
 * LocationsListener, gated by the enabled, editable, delete-mode and permission flags the owner
 * sets. addLocation inserts at list index 2 and marks the adapter dirty. That draws a progress bar
 * on the new row and blocks clicks on it and on the add row until replaceLocations or
 * reorderLocations clears the flag.
 */
package com.renrovex.feature.telepresence.adapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.safeRemoveAt
import com.renrovex.temimessaging.LocationInfo
import java.util.Locale

class LocationsAdapter(locations: MutableList<LocationInfo>, locationsListener: LocationsListener) : RecyclerView.Adapter<LocationsAdapter.LocationsViewHolder>() {

    /**
     * Only onClick reads this, so disable() drops every click without changing how rows are drawn;
     * long clicks are not affected.
     */
    private var enabled = true
    private var locations: MutableList<LocationInfo>
    /**
     * Set by addLocation and cleared by replaceLocations and reorderLocations; while true the row
     * at position 3 shows a progress bar and clicks on it and on the add row are ignored.
     */
    private var dirty = false;
    private var deleteMode = false;
    private var allowAdd = true;
    private var allowDelete = true;
    private val listener: LocationsListener
    private var editable: Boolean = true;
    interface LocationsListener {
        fun onAddLocationClicked()
        fun onLocationLongClick(isDeleteAllowed:Boolean)
        fun onLocationClicked(location: LocationInfo, isDeleteAllowed:Boolean)
        fun searchLocation()
        fun onCannotAddInfoClicked(deleteMode:Boolean)
    }

    fun disable() {
        enabled = false
    }

    fun setDeleteMode(mode: Boolean) {
        deleteMode = mode
        notifyDataSetChanged()
    }

    fun enable() {
        enabled = true
    }

    fun isDirty(): Boolean {
        return dirty
    }

    /**
     * Acts only on a change. Switching off while in delete mode also leaves delete mode and
     * rebinds every row; otherwise just the add row is rebound, because it is the only row whose
     * binding reads editable.
     */
    fun setEditable(editable: Boolean) {
        if (this.editable != editable) {
            this.editable = editable
            if (!editable && deleteMode) {
                deleteMode = false
                notifyDataSetChanged()
            } else {
                notifyItemChanged(0)
            }
        }
    }

    fun addLocation(location: String) {
        // Inserts right after the lock-icon entry: with 5 items the new one goes to index 2 and
        // shows at adapter position 3, while a list of 0 or 1 items gets it appended.
        val pos = if (2 <= locations.size) 2 else locations.size
        locations.add(pos, LocationInfo(0f, 0f, 0f, location, 0L, 0))
        notifyDataSetChanged()
        dirty = true
    }

    fun isDeleteMode(): Boolean {
        return deleteMode
    }

    override fun onBindViewHolder(holder: LocationsViewHolder, position: Int) {
        // Null for the add row or an empty list; any other position p maps to locations[p - 1].
        val location = if (locations.isEmpty() || position == 0) null else locations[position - 1]
        when (position) {
            0 -> {
                holder.nameText!!.visibility = View.GONE
                holder.searchIcon!!.visibility = View.VISIBLE
                // Dimmed exactly when onClick would refuse the add action, so the look matches the
                // behaviour.
                holder.searchIcon!!.setAlpha(if (!isDirty() && !isDeleteMode() && allowAdd && editable) 1f else 0.5f)
                holder.rowLayout?.isEnabled = editable
                holder.progressBar!!.visibility = View.GONE
                holder.lockIcon!!.visibility = View.GONE
                // The info icon appears exactly when adding is blocked by permission or delete
                // mode, and its click passes deleteMode to the listener.
                UiUtils.setVisible(!allowAdd || isDeleteMode(), holder.infoIcon!!)
                holder.searchIcon?.setImageResource(R.drawable.ic_add)
            }
            1 -> {
                holder.nameText!!.visibility = View.GONE
                holder.searchIcon!!.visibility = View.VISIBLE
                holder.searchIcon!!.setAlpha(1f)
                holder.rowLayout?.isEnabled = true
                holder.progressBar!!.visibility = View.GONE
                holder.lockIcon!!.visibility = View.GONE
                holder.infoIcon?.visibility = View.GONE
                holder.searchIcon!!.setAlpha(if (!isDeleteMode()) 1f else 0.5f)
                holder.itemView.isEnabled = !isDeleteMode()
                holder.searchIcon?.setImageResource(R.drawable.ic_search_location)
            }
            else -> {
                holder.infoIcon!!.visibility = View.GONE
                // INVISIBLE rather than GONE keeps the row's layout the same outside delete mode;
                // position 2 gets a lock image, later rows a delete image.
                holder.lockIcon!!.visibility = if (isDeleteMode()) View.VISIBLE else View.INVISIBLE
                holder.lockIcon!!.setImageResource(if (position == 2) R.drawable.ic_lock else R.drawable.btn_delete)
                holder.nameText!!.visibility = View.VISIBLE
                holder.searchIcon!!.visibility = View.GONE
                if (holder.rowLayout != null) {
                    holder.rowLayout.isEnabled = true
                }
                val locationTitle = location?.name?.uppercase(Locale.getDefault())
                // The name is compared in upper case, so any casing of the home base name shows
                // the localized string instead.
                holder.nameText!!.text = if (locationTitle == "HOME BASE") holder.itemView.context.getString(R.string.home_base) else locationTitle
                // position - 1 == 2 is list index 2, the slot addLocation fills.
                if (isDirty() && position - 1 == 2) {
                    holder.progressBar!!.visibility = View.VISIBLE
                    holder.progressBar!!.indeterminateDrawable
                        .setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY)
                    holder.nameText!!.isEnabled = false
                } else {
                    holder.progressBar!!.visibility = View.GONE
                    holder.nameText!!.isEnabled = true
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_location, parent, false)
        return LocationsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // One extra row for the add button; an empty list shows only that row, with no search row.
        return if (locations.isNotEmpty()) locations.size + 1 else 1
    }

    /**
     * Keeps the caller's list itself, so later adds and removals here change that same list.
     */
    fun replaceLocations(newLocations: MutableList<LocationInfo>) {
        this.locations = newLocations
        dirty = false
        notifyDataSetChanged()
    }

    /**
     * Removes only the first name match, and the break ends the loop right after the removal so
     * iteration never continues over the changed list; rows are rebound even when nothing matched.
     */
    fun removeLocation(locationName: String) {
        for (location in locations) {
            if (location.name == locationName) {
                locations.remove(location)
                break
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Drops list index 2, the slot addLocation fills, and ends the dirty state.
     */
    fun reorderLocations() {
        locations.safeRemoveAt(2)
        dirty = false
        notifyDataSetChanged()
    }

    fun setPermissions(allowAdd: Boolean, allowDelete: Boolean) {
        this.allowAdd = allowAdd
        this.allowDelete = allowDelete
        notifyItemChanged(0)
    }

    inner class LocationsViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener, View.OnLongClickListener {
        val rowLayout: RelativeLayout? = itemView.findViewById(R.id.row_layout)
        val nameText: TextView? = itemView.findViewById(R.id.location_name)
        val searchIcon: ImageView? = itemView.findViewById(R.id.search_icon)
        val progressBar: ProgressBar? = itemView.findViewById(R.id.progress_bar)
        val overlayLayout: RelativeLayout? = itemView.findViewById(R.id.overlay)
        val lockIcon: ImageView? = itemView.findViewById(R.id.lock_icon)
        val infoIcon: ImageView? = itemView.findViewById(R.id.info_icon)

        override fun onClick(v: View) {
            // The disabled/dirty check must come first; its empty branch swallows the click so no
            // later branch can fire for a blocked row.
            if (!enabled || isDirty() && (adapterPosition - 1 == 2 || adapterPosition == 0 /*Add*/)) {
            } else if (adapterPosition == 0 /*Add*/ && !isDeleteMode() && allowAdd && editable) {
                listener.onAddLocationClicked()
            } else if (adapterPosition > 2) {
                listener.onLocationClicked(locations[adapterPosition - 1],isDeleteMode())
            } else if (adapterPosition == 2/**Home base*/ && !isDeleteMode()) {
                listener.onLocationClicked(locations[adapterPosition - 1],false)
            } else if (adapterPosition == 1 && searchIcon?.visibility == View.VISIBLE) {
                listener.searchLocation()
            }
        }


        override fun onLongClick(v: View): Boolean {
            if (!editable) return true
            // The add and search rows show the search icon, so long clicks there do nothing; other
            // rows ask the listener, passing the delete permission. Returning true consumes the
            // long click, so no normal click follows.
            if (searchIcon?.visibility == View.VISIBLE) {

            } else {
                listener.onLocationLongClick(allowDelete && editable)
            }
            return true
        }

        init {
            v.setOnClickListener(this)
            v.setOnLongClickListener(this)
            // The info icon is visible only on the add row, so this handler fires only there.
            infoIcon!!.setOnClickListener {
                listener.onCannotAddInfoClicked(isDeleteMode())
            }
        }
    }

    init {
        this.locations = locations
        this.listener = locationsListener
    }
}
