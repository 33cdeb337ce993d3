/*
 * Callback that runs once a check reports whether a robot is already stored. A false value stores
 * the robot as the current user's robot, using details from the robots response. It then
 * subscribes to the robot's activity stream and publishes the robot id on the added-robot relay.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.response.GetRobotsResponse

internal class AddOwnedRobotIfMissing(private val getRobotsResponse: GetRobotsResponse,
                                      private val manager: RobotsSubscriberManager,
                                      private val robot: String) : (Boolean) -> Unit {

    override fun invoke(exists: Boolean) {
        if (!exists) {
            val robotInfo = getRobotsResponse.robotInfoList.firstOrNull { it.robotId == robot }
            // Uses a default name when the response has no entry for this robot or the entry has
            // no name.
            val name = robotInfo?.temiName ?: "temi"

            manager.robotsRepository.insertCurrentUserRobot(robot = robot,
                    name = name,
                    userId = manager.sharedPreferencesManager.clientId, projectId = robotInfo?.projectId)

            manager.subscribeToRobotActivityStream(robot)
            manager.activityStreamManager.addedRobotRelay.accept(robot)
        }
    }
}
