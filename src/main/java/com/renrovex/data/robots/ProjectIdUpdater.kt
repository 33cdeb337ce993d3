/*
 * Stores the received project id on the held robot model and asks the manager's robotsRepository
 * to update that one robot. It then pairs the project id with the admin flag fixed at
 * construction.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.db.RobotModel

import io.reactivex.SingleSource

import kotlin.collections.listOf

class ProjectIdUpdater(
    private val robotModel: RobotModel,
    private val manager: RobotsSubscriberManager,
    private val isAdminRobot: Boolean
) : Function1<String, SingleSource<out @JvmSuppressWildcards Pair<String, Boolean>>> {
    override fun invoke(p1: String): SingleSource<out Pair<String, Boolean>> {
        // This changes the robotModel object in place, so every holder of that object sees the new
        // project id.
        robotModel.projectId = p1
        return manager.robotsRepository.updateRobots(listOf(robotModel)).E(p1 to isAdminRobot)
    }
}
