/*
 * Click handler for one participant's microphone button. It routes the robot row to a
 * string-command callback and every other row to the view model.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.network.TeleV3Api

// region MuteMicClickable
private class MuteMicClickable(
    private val isRobotRow: Boolean,
    private val notMuted: Boolean,
    private val muteRobotCallback: ((String) -> Unit)?,
    private val multipartyViewModel: MultipartyViewModel?,
    private val userAccount: String,
) : () -> Unit {
    override fun invoke() {
        if (isRobotRow) {
            // A robot that is not muted gets audioMute, and a muted robot gets audioUnmute.
            // Nothing is sent if the callback is null.
            val command = if (notMuted) "audioMute" else "audioUnmute"
            muteRobotCallback?.invoke(command)
        } else {
            // Other participants are sent MUTE_AUDIO for this one account, whatever the value of
            // notMuted.
            multipartyViewModel?.muteParticipants(
                TeleV3Api.ParticipantCommand.MUTE_AUDIO,
                listOf(userAccount)
            )
        }
    }
}
// endregion
