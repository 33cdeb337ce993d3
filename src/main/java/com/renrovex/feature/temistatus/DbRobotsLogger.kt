/*
 * Debug-logs only how many robot models each received list holds, not their contents.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.robots.model.db.RobotModel
import timber.log.Timber

internal object DbRobotsLogger : (List<RobotModel>) -> Unit {
  override fun invoke(robots: List<RobotModel>) {
    Timber.d("LIST_Info 1 dbRobots ${robots.size}")
  }
}
