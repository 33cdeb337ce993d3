/*
 * Returns the updated location list, the second value, from a (String, list) pair, just as
 * PairSecondSelector does.
 */
package com.renrovex.feature.telepresence.conference

import android.util.Pair
import com.renrovex.temimessaging.LocationInfo

internal object UpdatedLocationsSelector : (Pair<String, List<LocationInfo>>) -> List<LocationInfo> {
    override fun invoke(pair: Pair<String, List<LocationInfo>>) = pair.second
}
