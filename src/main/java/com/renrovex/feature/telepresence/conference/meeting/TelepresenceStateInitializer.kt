/*
 * Creates a new mutable state on each call, holding a set of modes that starts with only
 * CALL_MENU.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object TelepresenceStateInitializer : () -> MutableState<Set<Mode>> {
    override fun invoke(): MutableState<Set<Mode>> {
        val initialState = setOf(Mode.CALL_MENU)
        return mutableStateOf(initialState)
    }
}
