/*
 * Fills in missing project ids on stored robots from the robots response and saves the changed
 * robots. It then passes on the permission list it was built with.
 */
package com.renrovex.data.robots

import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.MemberInfoApi
import com.renrovex.data.robots.model.response.GetRobotsResponse
import io.reactivex.Single
import io.reactivex.SingleSource
import timber.log.Timber

internal class UpdateRobotProjectIds(private val manager: RobotsSubscriberManager,
                                     private val projectMembers: List<MemberInfoApi.ProjectMember>,
                                     private val getRobotsResponse: GetRobotsResponse) : (List<RobotModel>) -> SingleSource<List<MemberInfoApi.ProjectMember>> {
    override fun invoke(existingRobots: List<RobotModel>): SingleSource<List<MemberInfoApi.ProjectMember>> {
        Timber.d("Existing robots ${existingRobots.size}")
        // Only robots with a null or blank project id are changed, and each one is changed in
        // place. A robot with no match in the response keeps a null project id.
        val saveRobots = existingRobots
                .filter { robot -> robot.projectId.isNullOrBlank() }
                .map { robot ->
                    robot.projectId = getRobotsResponse.robotInfoList.find {
                        it.robotId == robot.id
                    }?.projectId
                    robot
                }
        Timber.d("Updated robots ${saveRobots.size}")
        // With nothing to save, the members are emitted at once. Otherwise they are emitted only
        // after the update completes, and an update error fails the Single.
        return if (saveRobots.isNotEmpty()) {
            manager.robotsRepository.updateRobots(saveRobots)
                    .toSingleDefault(projectMembers)
        } else {
            Single.just(projectMembers)
        }
    }
}
