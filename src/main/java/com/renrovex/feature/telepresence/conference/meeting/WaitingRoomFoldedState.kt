/*
 * Each call returns a new Compose state that starts unfolded, meaning its value is false.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object WaitingRoomFoldedState : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
