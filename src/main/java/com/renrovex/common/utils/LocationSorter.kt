/*
 * Orders LocationInfo values by the given SortCommand, always newest or most used first.
 * SORT_BY_RECENT_ADDED compares created alone, and every other command compares useNumber, falling
 * back to created on ties.
 */
package com.renrovex.common.utils

import com.renrovex.feature.telepresence.locations.sort.SortCommand
import com.renrovex.temimessaging.LocationInfo
import java.io.Serializable

class LocationSorter(private val sorterType: SortCommand) :
  Serializable, Comparator<LocationInfo> {
  fun compareByUseNumber(location1: LocationInfo, location2: LocationInfo) =
    when {
      // useNumber 3 against 7 returns 1, which places location1 after location2, so higher use
      // counts sort first.
      location1.useNumber < location2.useNumber -> 1
      location1.useNumber == location2.useNumber -> compareByCreated(location1, location2)
      else -> -1
    }

  fun compareByCreated(location1: LocationInfo, location2: LocationInfo) =
    location2.created.compareTo(location1.created)

  override fun compare(location1: LocationInfo, location2: LocationInfo): Int {
    when (this.sorterType) {
      SortCommand.SORT_BY_RECENT_ADDED -> {
        return compareByCreated(location1, location2)
      }
      else -> return compareByUseNumber(
        location1,
        location2
      )
    }
  }
}
