/*
 * Handles a single tap on the full-screen video. It moves the ripple to the tap point, toggles the
 * ripple's visibility and switches it to the short-press look. It then asks the presenter to look
 * at the tapped spot, scaled into a space 640 units wide.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.renrovex.data.launcherconnection.model.requests.LookAtXYRequest
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import timber.log.Timber

class FullScreenTapHandler(
    private val presenter: ConferenceFragmentContract.Presenter,
    private val isRippleVisible: MutableState<Boolean>,
    private val widthInPixel: MutableState<Int>,
    private val rippleAnimationX: MutableState<Float>,
    private val rippleAnimationY: MutableState<Float>,
    private val isLongPressAnimation: MutableState<Boolean>
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) = onTap(offset)

    private fun onTap(offset: Offset) {
        Timber.d("onTap ${offset.x}, ${offset.y} ${isRippleVisible.value} ${widthInPixel.value}")

        rippleAnimationX.value = offset.x
        rippleAnimationY.value = offset.y

        // Because this toggles, a second tap while the ripple is still shown hides it instead of
        // restarting it, but the look-at request is still sent.
        isRippleVisible.value = !isRippleVisible.value
        isLongPressAnimation.value = false

        // Scale the tap position by 640 / view width
        val scaleRatio = 640
        // Both axes are divided by the width, which keeps the aspect ratio: on a 1280 px wide
        // view, a tap at (640, 360) becomes (320, 180). Float times Int divided by Int stays a
        // Float.
        presenter.sendRequest(
            LookAtXYRequest(
                offset.x * scaleRatio / widthInPixel.value,
                offset.y * scaleRatio / widthInPixel.value
            )
        )
    }
}
