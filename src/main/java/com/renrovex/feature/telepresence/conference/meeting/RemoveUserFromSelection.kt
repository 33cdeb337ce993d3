/*
 * Removes the user's temiId from the selection. MutableList.remove drops only the first match and
 * does nothing for an absent id.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.renrovex.feature.telepresence.conference.MultipartyViewModel

internal fun removeUserFromSelection(
    selectedUserIds: SnapshotStateList<String>,
    user: MultipartyViewModel.InviteUser
) {
    selectedUserIds.remove(user.temiId)
}
