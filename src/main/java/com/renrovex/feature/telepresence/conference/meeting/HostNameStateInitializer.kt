/*
 * Supplies a factory that creates a Compose state holding an initially empty host name string.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object HostNameStateInitializer: () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
