/*
 * Factory producing a fresh MutableState<Boolean>, initially false, each time it is invoked.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CallEndedState: () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
