/*
 * Returns a Robot's locationInfo list and drops the rest of the robot.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temimessaging.Robot

internal object RobotLocationsSelector : (Robot) -> List<LocationInfo> {
    override fun invoke(robot: Robot) = robot.locationInfo
}
