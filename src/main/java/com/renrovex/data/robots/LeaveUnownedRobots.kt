/*
 * Compares stored robots with the ids of owned robots and adds each unowned id to the list the
 * caller supplied. It then asks the manager to leave every id in that list, ignoring the result
 * and logging any failure.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.db.RobotModel
import timber.log.Timber

internal class LeaveUnownedRobots(
    private val ownedRobots: List<String>,
    private val removeRobots: ArrayList<String>,
    private val manager: RobotsSubscriberManager
) : (List<RobotModel>) -> Unit {
    override fun invoke(robots: List<RobotModel>) {
        robots.forEach {
            if (!ownedRobots.contains(it.id)) {
                Timber.d("Found %s should be removed", it.name)
                // Appends to the caller's list and never clears it, so any ids the list already
                // held are also left below.
                removeRobots.add(it.id)
            }
        }

        if (removeRobots.isNotEmpty()) {
            for (robot in removeRobots) {
                manager.leaveRobot(robot)
                        .subscribe(IgnoreOwnershipRemovedResult, LogLeaveRobotFailure)
            }
        }
    }
}
