/*
 * Creates a new mutable string state on each call, always starting from the same fixed value.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object SpeakerFullScreenViewInitializer : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("temi")
    }
}
