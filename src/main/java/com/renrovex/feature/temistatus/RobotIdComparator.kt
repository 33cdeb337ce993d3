/*
 * Wraps another RobotStatus comparator and, only when it returns a tie, orders by robotModel id
 * using compareValues.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.robots.model.present.RobotStatus
import kotlin.comparisons.compareValues

internal class RobotIdComparator(
  private val comparator: Comparator<RobotStatus>
) : Comparator<RobotStatus> {
  override fun compare(o1: RobotStatus, o2: RobotStatus): Int {
    val c = comparator.compare(o1, o2)
    return if (c == 0) compareValues(o1.robotModel.id, o2.robotModel.id) else c
  }
}
