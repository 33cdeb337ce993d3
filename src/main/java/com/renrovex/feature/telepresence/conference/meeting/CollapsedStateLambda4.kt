/*
 * Creates a new MutableState holding false on each call; the shared INSTANCE holds nothing, so
 * separate callers never share a state.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class CollapsedStateLambda4 : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }

    companion object {
        @JvmField
        val INSTANCE = CollapsedStateLambda4()
    }
}
