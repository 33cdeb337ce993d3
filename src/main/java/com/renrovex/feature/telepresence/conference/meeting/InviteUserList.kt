/*
 * Adds one lazy item per filteredList entry. Each item is an InviteUserItem that shares the same
 * selectedUserIds list.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.renrovex.feature.telepresence.conference.MultipartyViewModel

internal fun LazyListScope.InviteUserList(
    filteredList: List<MultipartyViewModel.InviteUser>,
    selectedUserIds: SnapshotStateList<String>
) {
    // Items are identified by position rather than by user id.
    items(filteredList.size) { index ->
        InviteUserItem(filteredList[index], selectedUserIds)
    }
}
