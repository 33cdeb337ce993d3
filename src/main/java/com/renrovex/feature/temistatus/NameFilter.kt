/*
 * Filters a fixed list of robot statuses by robot model name. performFiltering builds the matching
 * list, and publishResults hands it to the adapter's setRobots.
 */
package com.renrovex.feature.temistatus

import android.widget.Filter
import com.renrovex.data.robots.model.present.RobotStatus

internal class NameFilter(
    val adapter: TemiStatusAdapter,
    val robotStatusList: List<RobotStatus>
) : Filter() {
    override fun performFiltering(constraint: CharSequence): FilterResults {
        val results = FilterResults()
        // An empty constraint returns the whole list unchanged.
        if (constraint.isEmpty()) {
            results.values = robotStatusList
            results.count = robotStatusList.size
        } else {
            // This is a trimmed, case-insensitive substring match: " ab " matches a name such as
            // "LAB1". A whitespace-only constraint trims to empty, so every name matches.
            val stringFilter = constraint.toString().trim()
            val filteredList = robotStatusList.filter {
                it.robotModel.name.contains(stringFilter, true)
            }
            results.values = filteredList
            results.count = filteredList.size
        }
        return results
    }

    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        adapter.setRobots(results.values as List<RobotStatus>)
    }
}
