/*
 * Admits one waiting-room participant by passing their agoraUserAccount to the view model's admit.
 * As a zero-argument function, it can be used directly as a click handler.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.Stable

import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.network.TeleV3Api

import kotlin.Unit

@Suppress("LongParameterList")
@Stable
internal class WaitingRoomAdmitAction(
    private val multipartyViewModel: MultipartyViewModel?,
    private val participantInWaitingRoom: TeleV3Api.Participant
) : @Suppress("FunctionName") Function0<Unit> {
    override fun invoke() {
        // Does nothing when the view model is null.
        multipartyViewModel?.admit(participantInWaitingRoom.agoraUserAccount)
    }
}
