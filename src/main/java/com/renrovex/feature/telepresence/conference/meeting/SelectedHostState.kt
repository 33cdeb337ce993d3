/*
 * Creates a new Compose state for an optional pair of UserState and nullable Participant, starting
 * as null.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.model.UserState

internal fun selectedHostState(): MutableState<Pair<UserState, TeleV3Api.Participant?>?> {
    return mutableStateOf(null)
}
