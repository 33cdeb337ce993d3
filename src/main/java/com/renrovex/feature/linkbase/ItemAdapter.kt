/*
 * Backs a picker list for link creation in one of three modes: a single choice among call
 * durations, a single choice between one-time and unlimited usage, or a multi-select of locations
 * with an "all locations" toggle and text search. The adapter seeds its selection state from an
 * existing link model. The view holders read and change that state on clicks. The caller reads the
 * results back through getSelectedValue, getSelectedLocations and allLocationsSelected. In
 * location mode, rows come from LocationFilter, which shows no location rows until
 * setSourceLocations is called; row 0 is always the "all locations" row.
 */
package com.renrovex.feature.linkbase

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Filter
import android.widget.Filterable
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.data.robots.model.db.LocationInfoModel
import com.renrovex.data.telepresence.model.CreateLinkBaseModel

class ItemAdapter(
    private val pickerMode: CreateLinkPickerFragment.PickerMode,
    existingLink: CreateLinkBaseModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Values are minutes, and entry 0 is shown as "no limit". Call duration mode stores an index
     * into this list, so a stored duration of 20 becomes index 3.
     */
    private val callDurationOptions = listOf(0, 5, 10, 20, 40, 60, 90, 120, 180)
    private val usageLimitOptions = listOf(
        R.string.create_link_usage_limit_one_time,
        R.string.create_link_usage_limit_unlimited
    )

    /**
     * Keyed by location name. A false entry records a switch that was turned off, and
     * getSelectedLocations drops it.
     */
    private var selectedLocationIds: MutableMap<String, Boolean> = mutableMapOf()
    var allLocationsSelected: Boolean = false
        private set
    private val locationFilter = LocationFilter()

    /**
     * Every name in the existing link's list starts selected.
     */
    init {
        existingLink.permission.control.locations.list.forEach {
            selectedLocationIds[it] = true
        }
        allLocationsSelected = existingLink.permission.control.locations.all
    }

    fun getSelectedLocations(): List<String> {
        // For {A=true, B=false} this returns [A], in insertion order, because mutableMapOf keeps
        // insertion order.
        val selected = selectedLocationIds.filterValues { it }
        return selected.keys.toList()
    }

    /**
     * Returns minutes in call duration mode and the usage limit number in usage mode; location
     * mode gives 0.
     */
    fun getSelectedValue(): Int {
        return when (pickerMode) {
            CreateLinkPickerFragment.PickerMode.CALL_DURATION -> callDurationOptions[selectedIdx]
            CreateLinkPickerFragment.PickerMode.USAGE_LIMIT -> 1 - selectedIdx
            else -> 0
        }
    }

    // For usage limit, index 0 (one time) maps to 1 and index 1 (unlimited) maps to 0
    private var selectedIdx: Int = when (pickerMode) {
        CreateLinkPickerFragment.PickerMode.CALL_DURATION -> {
            // The existing duration is seeded by its position in callDurationOptions.
            callDurationOptions.indexOf(existingLink.limit.callDuration)
        }
        else -> {
            1 - existingLink.limit.usageLimit
        }
    }

    /**
     * The extra location row is the "all locations" toggle, so an empty filtered list still shows
     * one row.
     */
    override fun getItemCount(): Int = when (pickerMode) {
        CreateLinkPickerFragment.PickerMode.USAGE_LIMIT -> usageLimitOptions.size
        CreateLinkPickerFragment.PickerMode.CALL_DURATION -> callDurationOptions.size
        CreateLinkPickerFragment.PickerMode.LOCATIONS -> locationFilter.getFilteredLocations().size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_toggle_check, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (pickerMode) {
            CreateLinkPickerFragment.PickerMode.LOCATIONS -> {
                // Position 0 is the "all locations" row, locations start at position 1
                val filtered = locationFilter.getFilteredLocations().getOrNull(holder.bindingAdapterPosition - 1)
                // Checks run in order: row 0 shows the all flag, a name mapped to true is checked,
                // and otherwise the all flag checks every row. So with "all" on, a name mapped to
                // false still shows as checked.
                val shouldItemBeChecked = when {
                    holder.bindingAdapterPosition == 0 -> allLocationsSelected
                    filtered == null -> false
                    filtered.name?.let { selectedLocationIds[it] } == true -> true
                    allLocationsSelected -> true
                    else -> false
                }
                (holder as ItemViewHolder).bindLocation(holder.bindingAdapterPosition, filtered, shouldItemBeChecked)
            }
            CreateLinkPickerFragment.PickerMode.CALL_DURATION,
            CreateLinkPickerFragment.PickerMode.USAGE_LIMIT -> {
                (holder as ItemViewHolder).bindChoice(holder.bindingAdapterPosition)
            }
        }
    }

    override fun getFilter(): LocationFilter {
        return locationFilter
    }

    /**
     * One layout serves every mode. The init block hides the check image in location mode and
     * hides the switch in the other modes.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleText: TextView = itemView.findViewById(R.id.textItem)
        private val checkImage: View = itemView.findViewById(R.id.checkItem)

        @SuppressLint("UseSwitchCompatOrMaterialCode")
        private val checkSwitch: Switch = itemView.findViewById(R.id.switchItem)

        init {
            when (pickerMode) {
                CreateLinkPickerFragment.PickerMode.LOCATIONS -> checkImage.visibility = View.GONE
                else -> checkSwitch.visibility = View.GONE
            }
        }

        /**
         * The index is both the adapter position and the option index.
         */
        fun bindChoice(index: Int) {
            checkImage.visibility = View.GONE
            if (selectedIdx == index) checkImage.visibility = View.VISIBLE
            // A click stores the new index and shows this row's check directly. It then rebinds
            // only the previously selected row, which hides that row's check.
            itemView.setOnClickListener {
                if (selectedIdx != index) {
                    val oldIdx = selectedIdx
                    selectedIdx = index
                    checkImage.visibility = View.VISIBLE
                    notifyItemChanged(oldIdx, Unit)
                }
            }

            when (pickerMode) {
                CreateLinkPickerFragment.PickerMode.CALL_DURATION -> {
                    titleText.text = if (index == 0) {
                        itemView.context.getString(R.string.create_link_no_limit)
                    } else {
                        itemView.context.getString(
                            R.string.create_link_call_duration_minutes,
                            callDurationOptions[index]
                        )
                    }
                }
                CreateLinkPickerFragment.PickerMode.USAGE_LIMIT -> {
                    titleText.setText(usageLimitOptions[index])
                }
                else -> {}
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun bindLocation(index: Int, location: LocationInfoModel?, shouldItemBeChecked: Boolean) {
            titleText.setTypeface(null, Typeface.NORMAL)
            // The listener is cleared before isChecked is set, so restoring a recycled view's
            // state does not fire the listener of the row it showed before.
            checkSwitch.setOnCheckedChangeListener(null)

            if (index == 0) {
                titleText.setTypeface(null, Typeface.BOLD)
                titleText.setText(R.string.create_link_all_locations)
                checkSwitch.isChecked = shouldItemBeChecked
                // Toggling "all" rebinds every row, so each individual switch picks up the new
                // checked state and the new enabled state.
                checkSwitch.setOnCheckedChangeListener { _, isChecked ->
                    allLocationsSelected = isChecked
                    // Turning "all" off keeps every known location selected individually
                    if (!isChecked) {
                        locationFilter.getSourceLocations()
                            .mapNotNull { it.name }
                            .forEach { location ->
                                selectedLocationIds[location] = true
                            }
                    }
                    notifyDataSetChanged()
                }
                checkSwitch.isEnabled = true
                return
            }

            titleText.text = location?.name?.trim().orEmpty()
            checkSwitch.isChecked = shouldItemBeChecked
            checkSwitch.setOnCheckedChangeListener { _, isChecked ->
                location?.name?.let { name ->
                    if (name.isNotBlank()) {
                        selectedLocationIds[name] = isChecked
                    }
                }
            }
            // While "all" is on, individual location switches are disabled.
            checkSwitch.isEnabled = !allLocationsSelected
        }
    }

    /**
     * Holds the full location list and the current search results. It remembers the last
     * constraint, so replacing the source list reapplies the same search.
     */
    inner class LocationFilter : Filter() {
        private var searchValue: CharSequence = ""
        private var sourceLocations: List<LocationInfoModel> = emptyList()
        private var filteredLocations: List<LocationInfoModel> = emptyList()

        fun setSourceLocations(list: List<LocationInfoModel>) {
            sourceLocations = list
            // Filter.filter runs performFiltering on a worker thread and publishResults on the
            // main thread, so filteredLocations updates asynchronously.
            filter(searchValue)
        }

        override fun performFiltering(constraint: CharSequence): FilterResults {
            searchValue = constraint
            val results = FilterResults()
            if (constraint.isEmpty()) {
                results.values = sourceLocations
                results.count = sourceLocations.size
                return results
            }

            // Leading and trailing characters up to and including space are trimmed. Matching is a
            // case-insensitive substring test on the name, and locations without a name never
            // match. For example, "  Lab" matches "Main lab".
            val filterString = constraint.toString().trim { it <= ' ' }.lowercase()
            val filteredList = sourceLocations.filter {
                it.name?.contains(filterString, ignoreCase = true) == true
            }
            results.values = filteredList
            results.count = filteredList.size
            return results
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            // The visible list is replaced wholesale, and every row is redrawn, including the
            // "all" row.
            filteredLocations = results.values as List<LocationInfoModel>
            notifyDataSetChanged()
        }

        fun getFilteredLocations(): List<LocationInfoModel> = filteredLocations
        fun getSourceLocations(): List<LocationInfoModel> = sourceLocations
    }
}
