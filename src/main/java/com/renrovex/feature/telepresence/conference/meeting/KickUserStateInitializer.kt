/*
 * Creates the Compose state for a pending kick-user request, starting at null so no user, name or
 * flag is held.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.renrovex.temitelepresence.model.UserState

import kotlin.Triple

internal object KickUserStateInitializer: () -> MutableState<Triple<UserState, String, Boolean>?> {
    override fun invoke(): MutableState<Triple<UserState, String, Boolean>?> = mutableStateOf(null)
}
