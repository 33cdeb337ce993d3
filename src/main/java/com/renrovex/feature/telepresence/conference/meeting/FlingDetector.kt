/*
 * Loops until cancelled, handling one gesture per pass: it consumes the first down, gives
 * trackFling fresh Ref boxes and a new VelocityTracker, then reads values back from them. onFling
 * runs in a child coroutine only when velY passes the threshold.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

// Repeatedly waits for a pointer down, tracks the gesture, then reports its velocity and vertical distance.
internal suspend fun PointerInputScope.flingDetector(
    touchSlop: Float,
    threshold: Float,
    onFling: (velX: Float, velY: Float, dis: Int?) -> Unit
) = coroutineScope {
    while (true) {
        val pointerId = awaitPointerEventScope { awaitFirstDown().also { it.consume() }.id }
        val velocityTracker = VelocityTracker()
        // -1 marks a position that has not been recorded yet
        val eventStartY = Ref.IntRef().apply { element = -1 }
        val eventPanSlopY = Ref.IntRef().apply { element = -1 }
        val eventEndY = Ref.IntRef().apply { element = -1 }
        val paned = Ref.BooleanRef()
        awaitPointerEventScope {
            trackFling(eventStartY, eventPanSlopY, pointerId, velocityTracker, eventEndY, paned, touchSlop)
        }
        val velX = velocityTracker.b().h()
        val velY = velocityTracker.b().i()
        val disY = Ref.ObjectRef<Int?>()
        // The distance stays null unless both ends were recorded; for example, start 100 and end
        // 340 give 240.
        if (eventStartY.element != -1 && eventEndY.element != -1) {
            disY.element = eventEndY.element - eventStartY.element
            Timber.a.a("Event y start ${eventStartY.element}, end ${eventEndY.element}, distance ${disY.element}, veloY ${abs(velY)}")
        }
        // Launching lets the loop go straight back to awaiting the next down without waiting for
        // onFling.
        launch {
            // Because abs is used, flings in either Y direction qualify, and a value exactly equal
            // to threshold does not fire.
            if (abs(velY) > threshold) {
                onFling(velX, velY, disY.element)
            }
        }
    }
}
