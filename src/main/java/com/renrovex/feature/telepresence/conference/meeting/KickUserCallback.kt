/*
 * Acts as a three-argument callback that ignores the flag, participant and name it receives and
 * only resets the shared kick-user state to null.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState

import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.model.UserState

import kotlin.Triple

internal class KickUserCallback(
    private val kickUserDelegate: MutableState<Triple<UserState, String, Boolean>?>,
) : (Boolean, TeleV3Api.Participant, String) -> Unit {
    override fun invoke(mu: Boolean, participant: TeleV3Api.Participant, name: String) {
        kickUserDelegate.value = null
    }
}
