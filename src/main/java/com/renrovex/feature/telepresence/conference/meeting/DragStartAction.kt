/*
 * Starts a drag by stamping ts with the current time, which DragEndAction later subtracts, and
 * resetting the shared dragPoints to the scaled start point.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

class DragStartAction(
    private val ts: Ref.LongRef,
    private val dragPoints: MutableList<Pair<Int, Int>>,
    private val factor: MutableState<Float>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        ts.element = System.currentTimeMillis()
        // Clearing first drops points left from an earlier drag, so each path begins at its own
        // start point.
        dragPoints.clear()
        dragPoints.add(
            Pair(
                (offset.x * factor.value).toInt(),
                (offset.y * factor.value).toInt()
            )
        )
    }
}
