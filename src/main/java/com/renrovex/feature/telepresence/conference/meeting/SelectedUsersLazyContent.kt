/*
 * Adds one lazy-list item per selected user, each drawn by a shared SelectedUserItemContent built
 * from the same user list and selected-id state.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.renrovex.feature.telepresence.conference.MultipartyViewModel

internal class SelectedUsersLazyContent(
    private val selectedUserList: List<MultipartyViewModel.InviteUser>,
    private val selectedUserIds: SnapshotStateList<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // One content instance is created per invoke and reused for every item index.
        val itemContent = SelectedUserItemContent(selectedUserList, selectedUserIds)
        lazyListScope.items(
            count = selectedUserList.size,
        ) { item ->
            itemContent(this, item)
        }
    }

}
