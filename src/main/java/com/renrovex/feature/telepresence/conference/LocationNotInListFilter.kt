/*
 * Passes a pair only when the given location is not in the pair's location list; the pair's first
 * value is never read.
 */
package com.renrovex.feature.telepresence.conference

import android.util.Pair
import com.renrovex.temimessaging.LocationInfo

internal class LocationNotInListFilter(private val location: String) : (Pair<String, List<LocationInfo>>) -> Boolean {
    override fun invoke(stringListPair: Pair<String, List<LocationInfo>>)
            = LocationInfo.isLocationNotInList(stringListPair.second, location)
}
