/*
 * Suspending helper that asks the presenter to set the robot user's remote video stream type to 0,
 * keyed by that user's uid.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.temitelepresence.model.UserState

private suspend fun resetRemoteVideoStreamType(
    presenter: ConferenceFragmentContract.Presenter,
    robotUserState: UserState,
) {
    presenter.setRemoteVideoStreamType(robotUserState.uid, 0)
}
