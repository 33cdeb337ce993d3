/*
 * A stateless singleton Function2 that checks a snapshot list against the given SaverScope, throws
 * if that check fails, and otherwise returns the List produced by the list's v() call.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.functions.Function2

internal object StateListSaver : Function2<SaverScope, SnapshotStateList<@JvmSuppressWildcards Any>, List<@JvmSuppressWildcards Any>> {
    override fun invoke(saverScope: SaverScope, stateList: SnapshotStateList<@JvmSuppressWildcards Any>): List<@JvmSuppressWildcards Any> {
        // Only index 0 is tested, so an empty list skips the check and later items are never
        // tested here.
        if (stateList.isNotEmpty()) {
            val item = stateList[0]
            if (!saverScope.a(item))
                error(item::class.toString() + " cannot be saved. By default only types which can be stored in the Bundle class can be saved.")
        }
        return stateList.v()
    }
}
