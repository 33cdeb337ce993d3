/*
 * Click handler that asks the view model to flip the control-all setting for everyone.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.MultipartyViewModel

// region ControlAllClickable
private class ControlAllClickable(
    private val multipartyViewModel: MultipartyViewModel?,
    private val controlAllChecked: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Sends the opposite of the captured flag and does nothing when the view model is null.
        multipartyViewModel?.controlAll(!controlAllChecked)
    }
}
// endregion
