/*
 * Sets an activity's title to an ownership title, then returns that same activity for the next
 * step of the stream.
 */
package com.renrovex.data.manager

import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.data.robots.model.db.RobotModel

internal class ApplyOwnershipTitle(
    private val activityStreamModel: ActivityStreamModel,
    private val manager: ActivityStreamManager,
    private val finalName: String
) : (RobotModel) -> ActivityStreamModel {

    override fun invoke(robot: RobotModel): ActivityStreamModel {
        // The title is built from the ownership object, the given name, and the robot's name and
        // admin id; the captured model is changed in place, and the !! throws if ownershipObject
        // is null.
        activityStreamModel.title = manager.getOwnershipTitle(
            activityStreamModel.ownershipObject!!, finalName, robot.name, robot.adminId
        )
        return activityStreamModel
    }

}
