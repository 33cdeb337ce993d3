/*
 * Returns the location list, which is the second value, from a (String, list) pair.
 */
package com.renrovex.feature.telepresence.conference

import android.util.Pair
import com.renrovex.temimessaging.LocationInfo

internal object PairSecondSelector : (Pair<String, List<LocationInfo>>) -> List<LocationInfo> {
    override fun invoke(it: Pair<String, List<LocationInfo>>) = it.second
}
