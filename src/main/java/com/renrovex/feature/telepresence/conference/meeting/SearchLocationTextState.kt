/*
 * Factory returning a fresh MutableState<String>, initially empty, each time it is invoked.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SearchLocationTextState: () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
