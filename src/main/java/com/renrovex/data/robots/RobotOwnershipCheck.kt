/*
 * Starts a repository ownership check on the ids of the robots given at construction, returning a
 * single result holding two robot-id lists.
 */
package com.renrovex.data.robots

import com.renrovex.temimessaging.Robot

import io.reactivex.SingleSource

import kotlin.Pair

internal class RobotOwnershipCheck(
    private val manager: RobotsSubscriberManager,
    private val robots: List<Robot>
) : (List<Robot>) -> SingleSource<Pair<List<String>, List<String>>> {
    override fun invoke(it: List<Robot>): SingleSource<Pair<List<String>, List<String>>> {
        return manager.robotsRepository.checkOwnership(robots.map { robot -> robot.id })
    }
}
