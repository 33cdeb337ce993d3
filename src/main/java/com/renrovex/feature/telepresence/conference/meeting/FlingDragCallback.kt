/*
 * Handles each pointer change during a drag. It adds the position to the velocity tracker, stores
 * the latest y, and marks the shared flag as dragging once movement passes the slop.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class FlingDragCallback(
    private val velocityTracker: VelocityTracker,
    private val yEnd: Ref.IntRef,
    private val drag: Ref.BooleanRef,
    private val xStart: Ref.IntRef,
    private val touchSlop: Float,
    private val yStart: Ref.IntRef
) : (PointerInputChange) -> Unit {
    override fun invoke(change: PointerInputChange) {
        velocityTracker.addPosition(change.uptimeMillis, change.position)
        yEnd.element = change.position.y.toInt()
        // Once the flag is set it stays true, so later moves are consumed even back inside the
        // slop. For example, with a slop of 8, a 10 px move in x sets it.
        if (drag.element || abs(change.position.x - xStart.element) > touchSlop || abs(change.position.y - yStart.element) > touchSlop) {
            drag.element = true
            if (change.positionChange() != Offset.Zero) change.consume()
        }
    }
}
