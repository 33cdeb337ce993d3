/*
 * Appends the user's temiId to the observable selection list without checking whether it is
 * already there.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.renrovex.feature.telepresence.conference.MultipartyViewModel

internal fun addUserToSelection(selectedUserIds: SnapshotStateList<String>, user: MultipartyViewModel.InviteUser) {
    selectedUserIds.add(user.temiId)
}
