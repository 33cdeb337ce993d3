/*
 * A stateless singleton Function1 that turns a plain List into a SnapshotStateList by handing it
 * to SnapshotStateKt.o; @JvmSuppressWildcards keeps wildcard types out of its JVM signature.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.functions.Function1

internal object SnapshotStateListFactory : Function1<List<@JvmSuppressWildcards Any>, SnapshotStateList<@JvmSuppressWildcards Any>> {
    override fun invoke(list: List<@JvmSuppressWildcards Any>): SnapshotStateList<@JvmSuppressWildcards Any> =
        SnapshotStateKt.o(list)
}
