/*
 * Combines a robot's stored record with optional live battery, navigation, activity and
 * telepresence data and the viewer's permissions, then derives display values from them. Name and
 * status come from robotModel, and an activity status replaces the stored status only while the
 * robot is not offline.
 */
package com.renrovex.data.robots.model.present

import androidx.annotation.Keep
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.launcherconnection.model.event.BatteryInfo
import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import com.renrovex.data.organization.model.CustomizeIcon
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.info.FeatureCompatibility

@Keep
data class RobotStatus(
    val robotModel: RobotModel,
    val batteryInfo: BatteryInfo?,
    val navigationInfo: NavigationInfo?,
    val activityStatus: ActivityStatus? = null,
    val telepresenceAvailability: TelepresenceAvailability? = null,
    val hasSettingsPermission: Boolean = false,
    val hasAddMemberPermission: Boolean = false,
    val hasMeetingPermission: Boolean = false,
    val iamAdmin: Boolean = false,
    val subscriptionStatus: SubscriptionStatus = SubscriptionStatus.UNKNOWN,
    val feature: FeatureCompatibility? = null,
    val orgRegion: String = "global",
    val customizeIcon: CustomizeIcon? = null,
) {
    /**
     * True only when the reported flag equals 1; missing battery info or request gives false.
     */
    val isCharging: Boolean get() = batteryInfo?.request?.isCharging == 1

    fun batteryLevel(): Int? = batteryInfo?.request?.batteryLevel

    val name: String get() = robotModel.name

    val status: String get() = robotModel.status

    /**
     * The offline check runs first, so an offline robot that is mapping still returns false.
     */
    val showInfo: Boolean get() {
        if (status == "offline") return false
        if (activityStatus?.activity?.inMapping == true) return true
        if (activityStatus?.activity?.inForceRecharge == true) return true
        if (activityStatus?.activity?.inOTA == true) return true
        if (activityStatus?.activity?.inRepose == true) return true
        if (activityStatus?.activity?.inTele == true) return true
        if (getCallBlocked()) return true
        return false
    }

    /**
     * Absent availability data counts as not blocked.
     */
    fun getCallBlocked(): Boolean {
        return (telepresenceAvailability != null) && (!telepresenceAvailability.allowMembersCall)
    }

    val wrappedStatus: String get() {
        // For example, "online" with an activity status present shows that activity's status,
        // while "offline" always stays "offline".
        return if (activityStatus != null && status != "offline") activityStatus.status else status
    }

}
