/*
 * Calls onFling with both velocities and the y distance, using 0 when that ref is null, but only
 * if either velocity's magnitude exceeds the threshold.
 */
package com.renrovex.feature.telepresence.conference.meeting

import kotlin.jvm.internal.Ref
import kotlin.math.abs

fun notifyFling(
    velocityX: Float,
    velocityY: Float,
    threshold: Float,
    onFling: (Float, Float, Int) -> Unit,
    yDistance: Ref.ObjectRef<Int>
) {
    if (abs(velocityY) > threshold || abs(velocityX) > threshold) {
        val distance = yDistance.element ?: 0
        (onFling)(velocityX, velocityY, distance)
    }
}
