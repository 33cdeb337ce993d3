/*
 * Appends each drag move to the shared dragPoints as a point scaled by factor and truncated toward
 * zero. For example, position (10.6, 4.2) with factor 2 gives (21, 8).
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

class DragMoveAction(
    private val dragPoints: MutableList<Pair<Int, Int>>,
    private val factor: MutableState<Float>
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Offset) {
        dragPoints.add(
            Pair(
                (change.position.x * factor.value).toInt(),
                (change.position.y * factor.value).toInt()
            )
        )
    }
}
