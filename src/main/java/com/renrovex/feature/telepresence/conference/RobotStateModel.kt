/*
 * Immutable snapshot of a robot's state, with defaults for every field and two derived permission
 * checks. The defaults describe an admin member robot at battery 100 with guest control and
 * EDIT_MAP, so a default instance allows both control and map editing.
 */
package com.renrovex.feature.telepresence.conference

import androidx.annotation.Keep
import com.renrovex.data.launcherconnection.model.event.LocationEvent
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.data.launcherconnection.model.responses.SubscriptionInfoResponse
import com.renrovex.data.robots.model.info.MemberPermission

@Keep
data class RobotStateModel(
    val isAdminRobot: Boolean = true,
    val isMemberRobot: Boolean = true,
    val allowGuestControl: Boolean = true,
    val batteryLevel: Int = 100,
    val isCharging: Boolean = false,
    val memberPermission: List<MemberPermission> = listOf(MemberPermission.EDIT_MAP),
    val subscriptionInfo: SubscriptionInfoResponse = SubscriptionInfoResponse(true, -1L),
    val projectId: String = "",
    val lowLightMode: Boolean? = null,
    val locations: List<String> = emptyList(),
    val rtcResponse: Response? = null,
    val isLowBattery: Boolean = false,
    val endCallAt: Long = -1,
    val robotName: String = "",
    val callLogId: String = "",
    val zoomed: Boolean = false,
    val screenSharing: Boolean = false,
    val volume: Int = -1,
    val callEvent: Int? = null,
    val temiRemoteVideoPaused: Boolean = false,
    val locationEvent: LocationEvent? = null,
    val overlayMessageRes: Int? = null,
) {
    /**
     * Admin robots may always control, member robots need every entry of MEETING_CONTROL, and
     * non-members follow allowGuestControl. For example, isAdminRobot=false, isMemberRobot=false
     * and allowGuestControl=true gives true.
     */
    val allowControl: Boolean
        get() = isAdminRobot || (isMemberRobot && memberPermission.containsAll(
            MemberPermission.MEETING_CONTROL
        )) || (!isMemberRobot && allowGuestControl)

    /**
     * Admin robots may always edit the map, members need EDIT_MAP in memberPermission, and
     * non-members never can.
     */
    val allowEditMap: Boolean
        get() = isAdminRobot || (isMemberRobot && memberPermission.contains(MemberPermission.EDIT_MAP))
}
