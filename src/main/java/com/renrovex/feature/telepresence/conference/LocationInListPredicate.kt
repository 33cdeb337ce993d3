/*
 * Tests whether the configured location appears in the pair's location list; the pair's first
 * string is never read, so only the second element decides.
 */
package com.renrovex.feature.telepresence.conference

import android.util.Pair
import com.renrovex.temimessaging.LocationInfo

class LocationInListPredicate(private val location: String) :
    (Pair<String, List<LocationInfo>>) -> Boolean {

    override fun invoke(stringListPair: Pair<String, List<LocationInfo>>): Boolean {
        return LocationInfo.isLocationInList(stringListPair.second, location)
    }
}
