/*
 * Flips the shared waiting-room fold flag on each invoke; writing the MutableState recomposes
 * anything that reads it.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

import kotlin.Unit

@Suppress("LongParameterList")
@Stable
internal class WaitingRoomFoldToggle(
    private val waitingRoomFolded: MutableState<Boolean>
) : @Suppress("FunctionName") Function0<Unit> {
    override fun invoke() {
        waitingRoomFolded.value = !waitingRoomFolded.value
    }
}
