/*
 * Flips the shared participants-folded flag each time it is called, the same toggle the sticky
 * header applies on tap.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState

internal class ToggleParticipantsFolded(
    private val participantsFoldedDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        participantsFoldedDelegate.value = !participantsFoldedDelegate.value
    }

}
