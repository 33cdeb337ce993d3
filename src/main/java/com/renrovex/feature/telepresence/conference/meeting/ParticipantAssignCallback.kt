/*
 * Applies the result of a host-assignment attempt to shared page state. On success it calls back
 * with "end" in assign-and-leave mode, returns assign-host mode to default, and clears the flagged
 * host. On failure it flags the participant only when the reason is HOST_ALREADY_HAS_MEETINGS and
 * clears the flag otherwise. ParticipantListItem reads this flagged participant to fade its row
 * and block selecting it.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import com.renrovex.feature.telepresence.network.TeleV3Api

internal class ParticipantAssignCallback(
    private val backCallback: (String) -> Unit,
    private val modeDelegate: MutableState<ParticipantPageMode>,
    private val irregularAssignedHostDelegate: MutableState<TeleV3Api.Participant?>,
) : (Boolean, TeleV3Api.Participant, String) -> Unit {
    override operator fun invoke(
        isSuccess: Boolean,
        participant: TeleV3Api.Participant,
        reason: String,
    ) {
        if (isSuccess) {
            if (modeDelegate.value == ParticipantPageMode.ASSIGN_AND_LEAVE) {
                backCallback.invoke("end")
            }
            if (modeDelegate.value == ParticipantPageMode.ASSIGN_HOST) {
                modeDelegate.value = ParticipantPageMode.DEFAULT
            }
            irregularAssignedHostDelegate.value = null
        } else {
            if (reason == "HOST_ALREADY_HAS_MEETINGS") {
                irregularAssignedHostDelegate.value = participant
            } else {
                irregularAssignedHostDelegate.value = null
            }
        }
    }
}
