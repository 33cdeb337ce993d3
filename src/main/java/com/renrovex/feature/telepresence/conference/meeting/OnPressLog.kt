/*
 * Suspending press handler that only logs the press position scaled by factor, leaving the values
 * as unrounded floats rather than truncated integers.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import timber.log.Timber

internal suspend fun onPressLog(
    scope: PressGestureScope,
    offset: Offset,
    factor: MutableState<Float>,
) {
    Timber.Forest.d("ScreenControl, onPress ${offset.x * factor.value}, ${offset.y * factor.value}")
}
