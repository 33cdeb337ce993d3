/*
 * Runs once the robot for a batch of server activities is known: it stamps every activity with the
 * robot id and the robot's name as sharer, then passes each one through the manager's filter and
 * drops web content, emitting what is left as one list.
 */
package com.renrovex.data.manager

import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import com.renrovex.temimessaging.Robot
import io.reactivex.Flowable
import io.reactivex.SingleSource

internal class MapActivitiesFromServerOnRobot(
    private val activityStreamModels: List<ActivityStreamModel>,
    private val robotId: String,
    private val manager: ActivityStreamManager
) : (Robot) -> SingleSource<out List<ActivityStreamModel>> {

    override fun invoke(robot: Robot): SingleSource<out List<ActivityStreamModel>> {
        activityStreamModels.forEach { activityStreamModel ->
            activityStreamModel.robotId = robotId
            // A robot with no name leaves sharedBy as an empty string rather than null.
            activityStreamModel.sharedBy = robot.name ?: ""
        }

        // Each model is stamped while this function runs, before the stream exists, so the models
        // are changed even if the result is never subscribed.
        return Flowable.fromIterable(activityStreamModels)
            .flatMapMaybe(FilterActivityStreamObject(manager))
            .filter(IsNotWebContent)
            .toList()
    }

}
