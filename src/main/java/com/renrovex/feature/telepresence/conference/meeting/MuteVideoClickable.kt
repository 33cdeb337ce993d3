/*
 * Click handler for one participant's camera button. It routes the robot row to a string-command
 * callback and every other row to the view model.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.network.TeleV3Api

// region MuteVideoClickable
private class MuteVideoClickable(
    private val isRobotRow: Boolean,
    private val notVideoOff: Boolean,
    private val muteRobotCallback: ((String) -> Unit)?,
    private val multipartyViewModel: MultipartyViewModel?,
    private val userAccount: String,
) : () -> Unit {
    override fun invoke() {
        if (isRobotRow) {
            // A robot whose video is on gets videoMute, and one with video off gets videoUnmute.
            // Nothing is sent if the callback is null.
            val command = if (notVideoOff) "videoMute" else "videoUnmute"
            muteRobotCallback?.invoke(command)
        } else {
            // Other participants are sent MUTE_VIDEO for this one account, whatever the value of
            // notVideoOff.
            multipartyViewModel?.muteParticipants(
                TeleV3Api.ParticipantCommand.MUTE_VIDEO,
                listOf(userAccount)
            )
        }
    }
}
// endregion
