/*
 * Creates a new Compose state holding a nullable Participant that starts as null. Each call
 * returns a separate holder.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.renrovex.feature.telepresence.network.TeleV3Api

internal fun irregularAssignedHostState(): MutableState<TeleV3Api.Participant?> {
    return mutableStateOf(null)
}
