package com.renrovex.feature.temistatus

import com.renrovex.data.robots.model.present.RobotStatus
import kotlin.comparisons.compareValues

/**
 * Keeps offline robots at the bottom of the list.
 */
internal object OfflineLastComparator : Comparator<RobotStatus> {
  /**
   * false sorts before true, so any status other than "offline" comes first.
   */
  override fun compare(o1: RobotStatus, o2: RobotStatus): Int {
    return compareValues(o1.status == "offline", o2.status == "offline")
  }
}
