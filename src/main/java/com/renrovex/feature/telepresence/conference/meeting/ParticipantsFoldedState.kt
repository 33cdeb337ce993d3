/*
 * Creates the participant fold flag as a new MutableState that starts at false (not folded) and
 * uses structural equality, so writing an equal value does not recompose.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy

@Suppress("FunctionName")
@Stable
internal object ParticipantsFoldedState : Function0<MutableState<Boolean>> {
    /**
     * Each call returns a fresh state, so the caller has to hold on to it.
     */
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(
            value = false,
            policy = structuralEqualityPolicy()
        )
    }
}
