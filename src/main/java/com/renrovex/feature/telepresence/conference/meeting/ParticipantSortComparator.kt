/*
 * Orders participant states by a numeric priority, lowest first, and recomputes it from the shared
 * profile list on every comparison. The profile lookup matches the one in ParticipantListItem. A
 * uid of 0 also counts as a host when the profiles report a hosted meeting.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.State
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.model.UserState

class ParticipantSortComparator<T>(
    private val userProfilesModelDelegate: State<MultipartyViewModel.UserProfiles>,
) : Comparator<UserState> {
    override fun compare(a: UserState, b: UserState): Int {
        return compareValues(priorityOf(a), priorityOf(b))
    }

    // Hosts first, then temi robots, then uid 0, then the other uids.
    private fun priorityOf(state: UserState): Int {
        var host: TeleV3Api.Participant? = null
        for (p0 in userProfilesModelDelegate.value.profiles) {
            val accountId = state.accountId.value
            if (p0.isAccountOf(accountId)) {
                host = p0
                break
            }
        }
        val isTemiCamera = state.isTemiCamera
        return if ((host != null && host.isHost()) ||
            (userProfilesModelDelegate.value.hostOfHostedMeeting && state.uid == 0)
        ) {
            0
        } else if (isTemiCamera) {
            1
        } else if (state.uid == 0) {
            2
        } else {
            // Other uids keep their own value but never drop below 3, so uid 7 ranks 7 while uids
            // 1, 2 and 3 all tie at 3, behind robots and uid 0.
            state.uid.coerceAtLeast(3)
        }
    }
}
