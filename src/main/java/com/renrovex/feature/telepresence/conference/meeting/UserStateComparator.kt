package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.State
import com.renrovex.temitelepresence.model.UserState
import kotlin.ranges.d

/**
 * Orders participants: hosts first, then temi camera/screen rows, then uid 0, then the rest by their uid rank.
 */
class UserStateComparator(
    private val userProfilesModel: State<UserProfilesModel>
) : Comparator<UserState> {
    override fun compare(o1: UserState, o2: UserState): Int {
        val isO1Camera = o1.isTemiCamera || o1.isTemiScreen
        // Takes the first profile that isAccountOf the account id. A null account id never matches.
        val profile1 =
            userProfilesModel.value.profiles.firstOrNull { it.isAccountOf(o1.accountId.value) }
        // Host means a host profile, or uid 0 when hostOfHostedMeeting is set.
        val user1NotHost = (profile1?.isHost?.not() ?: true)
                && (userProfilesModel.value.hostOfHostedMeeting && o1.uid != 0 || !userProfilesModel.value.hostOfHostedMeeting)
        // Lower values sort first: host 0, camera or screen 1, uid 0 2, others by uid through
        // d(3).
        val value1 = when {
            !user1NotHost -> 0
            isO1Camera -> 1
            o1.uid == 0 -> 2
            else -> o1.uid.d(3)
        }

        val isO2Camera = o2.isTemiCamera || o2.isTemiScreen
        val profile2 =
            userProfilesModel.value.profiles.firstOrNull { it.isAccountOf(o2.accountId.value) }
        val user2NotHost = (profile2?.isHost?.not() ?: true)
                && (userProfilesModel.value.hostOfHostedMeeting && o2.uid != 0 || !userProfilesModel.value.hostOfHostedMeeting)
        val value2 = when {
            !user2NotHost -> 0
            isO2Camera -> 1
            o2.uid == 0 -> 2
            else -> o2.uid.d(3)
        }

        // Both sides read the current profiles state, so a later sort can order the same users
        // differently.
        return value1.compareTo(value2)
    }
}
