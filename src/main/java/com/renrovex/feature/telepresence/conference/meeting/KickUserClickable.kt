/*
 * Click handler that logs a kick request and stores the target user, a display name and a false
 * flag in shared Compose state that other code reads.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.model.UserState
import timber.log.Timber

// region KickUserClickable
private class KickUserClickable(
    private val userState: UserState,
    private val matchedProfile: TeleV3Api.Participant?,
    private val name: String,
    private val kickUserState: MutableState<Triple<UserState, String, Boolean>>
) : () -> Unit {
    override fun invoke() {
        Timber.d("Kick ${userState.accountId}")
        // Uses the matched profile's name if there is one and falls back to the given name
        // otherwise.
        kickUserState.value = Triple(userState, matchedProfile?.name ?: name, false)
    }
}
// endregion
