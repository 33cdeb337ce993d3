/*
 * Each call makes a new Compose state for the full-screen view name, starting at "temi" rather
 * than null.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FullScreenViewState : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> {
        return mutableStateOf("temi")
    }
}
