/*
 * Entry point that passes all three arguments unchanged to flingDetector, running it in the same
 * pointer input scope.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.flingPointerInput(
    touchSlop: Float,
    threshold: Float,
    onFling: (velX: Float, velY: Float, dis: Int?) -> Unit
) = flingDetector(touchSlop, threshold, onFling)
