package com.renrovex.data.launcherconnection.model.event

import androidx.annotation.Keep

@Keep
data class ActivityStatus(
    val status: String = "offline",
    val activity: ActivityModel = ActivityModel()
) {
    /**
     * try to determine if tele call is initiate by temi meeting
     */
    val havingMeetingCall: Boolean
        get() {
            // Only true while status is "busy" and the telepresence extra reports a meeting call;
            // a null extra gives false.
            return status == "busy" && activity.telepresence.extra?.havingMeetingCall == true
        }

}
