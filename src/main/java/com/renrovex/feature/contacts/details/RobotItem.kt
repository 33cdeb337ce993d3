/*
 * A mutable list row holding a robot, its optional activity status and selection flag.
 */
package com.renrovex.feature.contacts.details

import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.organization.model.Robot

class RobotItem(var robot: Robot, var activityStatus: ActivityStatus? = null, var selected: Boolean = false) : RecyclerViewItem(5) {
    /**
     * Text output is the robot's own, so status and selection are left out.
     */
    override fun toString(): String {
        return robot.toString()
    }
}
