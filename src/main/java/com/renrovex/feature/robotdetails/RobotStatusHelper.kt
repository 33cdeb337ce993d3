/*
 * Turns a robot's reported status into display values: a battery number in which fixed codes stand
 * for charging or missing data, and a capitalized navigation label picked from the navigation
 * request's type and status. getRobotNavigationText screens out offline robots and missing
 * navigation info, then hands off to getNavigationStatusText. Both are stateless companion
 * helpers.
 */
package com.renrovex.feature.robotdetails

import android.content.Context
import com.renrovex.R
import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import com.renrovex.data.launcherconnection.model.event.NavigationStatus
import com.renrovex.data.robots.model.present.RobotStatus

class RobotStatusHelper {

    companion object {

        // 200 means charging, 400 means no battery info is available
        fun getBatteryPercent(robotStatus: RobotStatus): Int {
            // An offline robot also gets 400, even if it still carries battery data. Charging is
            // checked before the level, so a charging robot never reports its level. The level is
            // clamped to 0..100, so 130 becomes 100 and -5 becomes 0.
            if (robotStatus.batteryInfo != null && robotStatus.status != "offline") {
                return if (robotStatus.batteryInfo.request.isCharging.toInt() == 1)
                    200
                else robotStatus.batteryInfo.request.batteryLevel.coerceIn(0, 100)
            }
            return 400
        }

        /**
         * The suppression covers String.capitalize, which upper-cases only the first character.
         */
        @Suppress("DEPRECATION")
        fun getNavigationStatusText(info: NavigationInfo?, context: Context): String? {
            if (info == null) return context.getString(R.string.unknown)

            val type = info.request.type
            val status = info.request.status
            val location = info.request.extras?.location

            // Status checks run before any type check, so "calculating" or "obstacle detected"
            // replace whatever label the type would give.
            if (status == "calculating") return context.getString(R.string.calculating).capitalize()
            if (status == "obstacle detected") return context.getString(R.string.obstacle_detected).capitalize()
            // A GO_TO request with no location matches none of the later type checks and ends as
            // not_moving.
            if (type == NavigationStatus.TYPE_GO_TO.status && location != null) return location.capitalize()
            if (type == NavigationStatus.TYPE_GO_TO_COORDINATE.status) return context.getString(R.string.point_on_map).capitalize()
            if (type == NavigationStatus.TYPE_TURN_BY.status) return context.getString(R.string.remote).capitalize()
            if (type == NavigationStatus.TYPE_BE_WITH_ME.status && status == "calculating") return context.getString(R.string.searching).capitalize()
            if (type == NavigationStatus.TYPE_BE_WITH_ME.status) return context.getString(R.string.following).capitalize()
            if (type == NavigationStatus.TYPE_IDLE.status) return context.getString(R.string.idle).capitalize()
            if (type == NavigationStatus.TYPE_MOVE_BY_CAMERA.status) return context.getString(R.string.remote).capitalize()
            if (type == NavigationStatus.TYPE_SKID_JOY.status) return context.getString(R.string.remote).capitalize()
            // Any type not matched above, including an unrecognized one, falls back to not_moving.
            return if (type == NavigationStatus.TYPE_POSITIONING.status) context.getString(R.string.positioning).capitalize() else context.getString(R.string.not_moving).capitalize()
        }

        fun getRobotNavigationText(robotStatus: RobotStatus, context: Context): String? {
            // Offline robots and missing navigation info both yield unknown here, so the null
            // check in getNavigationStatusText only matters for direct callers.
            return if (robotStatus.navigationInfo != null && robotStatus.status != "offline") getNavigationStatusText(
                robotStatus.navigationInfo,
                context
            ) else context.getString(R.string.unknown)
        }
    }
}
