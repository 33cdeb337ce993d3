/*
 * Each call makes a new Compose state for a nullable meeting id, starting as empty text rather
 * than null.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object MeetingIdState : () -> MutableState<String?> {
    override fun invoke(): MutableState<String?> {
        return mutableStateOf("")
    }
}
