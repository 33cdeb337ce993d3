/*
 * Stores the current event's pointer position in the shared start refs, then tracks that pointer's
 * drag. Each move goes to a FlingDragCallback that updates the same tracker, end ref and drag
 * flag.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.gestures.drag
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref
import timber.log.Timber

suspend fun AwaitPointerEventScope.awaitFlingDrag(
    yStart: Ref.IntRef,
    xStart: Ref.IntRef,
    pointerId: PointerId,
    velocityTracker: VelocityTracker,
    yEnd: Ref.IntRef,
    dragFlag: Ref.BooleanRef,
    touchSlop: Float
) {
    // Remember where the gesture started before tracking the drag
    val change = currentEvent.changes.firstOrNull()
    if (change != null) {
        Timber.d("Event ${currentEvent.type} ${change.position.y}")
        yStart.element = change.position.y.toInt()
        xStart.element = change.position.x.toInt()
    }
    // The start refs must be set before this call, because the callback measures each move against
    // them to decide whether the touch slop has been crossed.
    val dragResult = drag(pointerId, FlingDragCallback(velocityTracker, yEnd, dragFlag, xStart, touchSlop, yStart))
    Timber.i("Drag result $dragResult")
}
