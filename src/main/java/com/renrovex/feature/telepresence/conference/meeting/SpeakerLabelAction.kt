/*
 * Handles a tap on the speaker label. If the side menu is open, it resets the mode set to DEFAULT
 * alone and stops. Otherwise it makes the speaker the full-screen view.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import timber.log.Timber

internal class SpeakerLabelAction(
    private val stateDelegate: MutableState<Set<Mode>>,
    private val fullScreenView: MutableState<String?>,
    private val speakerFullScreenView: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        // While the side menu is open, a tap only closes it
        if (stateDelegate.value.contains(Mode.SIDE_MENU)) {
            stateDelegate.value = setOf(Mode.DEFAULT)
            return
        }
        Timber.d("Fullscreen speaker")
        // This must run before the next line. It keeps the outgoing name (for example "temi"); the
        // other order would store "speaker".
        speakerFullScreenView.value = fullScreenView.value
        fullScreenView.value = "speaker"
    }
}
