package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import com.renrovex.R
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

val dismissBtn: @Composable (onClick: () -> Unit) -> Unit = { onClick ->
    IconButton(onClick = onClick) {
        Icon(imageVector = Icons.Default.Close, contentDescription = null)
    }
}

val admitBtn: @Composable (onClick: () -> Unit) -> Unit =
    buttonFactory(R.string.meeting_waiting_room_admit)

val okBtn: @Composable (onClick: () -> Unit) -> Unit =
    buttonFactory(R.string.ok)

private fun Modifier.fling(
    threshold: Float = 1_000f,
    touchSlop: Float = 16f,
    onFling: (dx: Float, dy: Float, flingDirection: Int) -> Unit
) = composed {
    val flingDetector: suspend PointerInputScope.() -> Unit = remember(touchSlop, threshold, onFling) {
        {
            val velocityTracker = VelocityTracker()
            var totalX = 0f
            var totalY = 0f
            // The totals are reset when each drag starts, so every gesture is measured on its own.
            detectDragGestures(
                onDragStart = {
                    velocityTracker.resetTracking()
                    totalX = 0f
                    totalY = 0f
                },
                onDragEnd = {
                    val velocity = velocityTracker.calculateVelocity()
                    // A fling along the axis that moved most; direction codes as in triangleShape
                    if (abs(totalX) > abs(totalY)) {
                        // Both the distance moved and the speed must pass their limits, so a slow
                        // long drag or a quick tiny flick does not count. Velocity is in pixels
                        // per second.
                        if (abs(totalX) > touchSlop && abs(velocity.x) > threshold) {
                            onFling(totalX, totalY, if (totalX > 0) 4 else 2)
                        }
                    } else if (abs(totalY) > touchSlop && abs(velocity.y) > threshold) {
                        // A tie between the axes falls through to this vertical check.
                        onFling(totalX, totalY, if (totalY > 0) 1 else 3)
                    }
                }
            ) { change, dragAmount ->
                velocityTracker.addPosition(change.uptimeMillis, change.position)
                totalX += dragAmount.x
                totalY += dragAmount.y
            }
        }
    }
    pointerInput(Unit, flingDetector)
}

/**
 * RoundingMode.UP rounds away from zero, so 7 / 2 gives 4 and -7 / 2 gives -4, while 6 / 2 stays
 * 3. A zero divisor throws ArithmeticException.
 */
fun roundUpDivide(dividend: Int, divisor: Int) =
    BigDecimal(dividend).divide(BigDecimal(divisor), RoundingMode.UP).toInt()

// Direction codes 1..4; any other value leaves the path empty
private fun triangleShape(flagDirection: Int) = GenericShape { (width, height, _), _ ->
    when (flagDirection) {
        // Apex on the top edge.
        1 -> {
            moveTo(width / 2, 0f)
            lineTo(width, height)
            lineTo(0f, height)
        }
        // Apex on the right edge.
        2 -> {
            moveTo(width, height / 2)
            lineTo(0f, height)
            lineTo(0f, 0f)
        }
        // Apex on the bottom edge.
        3 -> {
            moveTo(width / 2, height)
            lineTo(0f, 0f)
            lineTo(width, 0f)
        }
        // Apex on the left edge.
        4 -> {
            moveTo(0f, height / 2)
            lineTo(width, height)
            lineTo(width, 0f)
        }
    }
}
