/*
 * Click handler that asks the view model to flip the mute-all setting for everyone.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.MultipartyViewModel

// region MuteAllClickable
private class MuteAllClickable(
    private val multipartyViewModel: MultipartyViewModel?,
    private val muteAllChecked: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Sends the opposite of the captured flag and does nothing when the view model is null.
        multipartyViewModel?.muteAll(!muteAllChecked)
    }
}
// endregion
