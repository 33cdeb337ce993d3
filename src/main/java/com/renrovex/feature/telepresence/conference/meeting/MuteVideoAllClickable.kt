/*
 * Click handler that asks the view model to flip the video-off setting for all participants.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.MultipartyViewModel

// region MuteVideoAllClickable
private class MuteVideoAllClickable(
    private val multipartyViewModel: MultipartyViewModel?,
    private val muteVideoAllChecked: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Sends the opposite of the captured flag and does nothing when the view model is null.
        multipartyViewModel?.muteVideoAll(!muteVideoAllChecked)
    }
}
// endregion
