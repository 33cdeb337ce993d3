/*
 * Installs the full-screen gesture detector and maps double tap, long press and tap to their
 * handler objects. The long-press and tap handlers share the same ripple position, visibility,
 * long-press and width states, so whichever fires last decides what the ripple drawer shows. The
 * function suspends while gestures are being detected.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract

suspend fun PointerInputScope.detectFullScreenTaps(
    presenter: ConferenceFragmentContract.Presenter,
    rippleAnimationX: MutableState<Float>,
    rippleAnimationY: MutableState<Float>,
    isRippleVisible: MutableState<Boolean>,
    isLongPressAnimation: MutableState<Boolean>,
    widthInPixel: MutableState<Int>
) = detectTapGestures(
    onDoubleTap = FullScreenTemiVideoDoubleTap(presenter),
    onLongPress = FullScreenTemiVideoLongPress(
        presenter,
        rippleAnimationX,
        rippleAnimationY,
        isRippleVisible,
        isLongPressAnimation,
        widthInPixel
    ),
    onTap = FullScreenTapHandler(
        presenter,
        isRippleVisible,
        widthInPixel,
        rippleAnimationX,
        rippleAnimationY,
        isLongPressAnimation
    )
)
