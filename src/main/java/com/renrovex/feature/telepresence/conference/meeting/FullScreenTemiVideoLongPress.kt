/*
 * Long-press handler for the full-screen video that updates ripple animation state and sends a
 * move request. The press offset becomes the ripple position, the ripple visibility flag is
 * flipped and the long-press flag is set. The offset is then scaled to a 640 px frame and sent
 * through the presenter as a MoveByXYRequest.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.renrovex.data.launcherconnection.model.requests.MoveByXYRequest
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import timber.log.Timber

internal class FullScreenTemiVideoLongPress(
    private val presenter: ConferenceFragmentContract.Presenter,
    private val rippleAnimationX: MutableState<Float>,
    private val rippleAnimationY: MutableState<Float>,
    private val isRippleVisible: MutableState<Boolean>,
    private val isLongPressAnimation: MutableState<Boolean>,
    private val widthInPixel: MutableState<Int>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        Timber.d("onLongPress ${offset.x}, ${offset.y}")
        rippleAnimationX.value = offset.x
        rippleAnimationY.value = offset.y
        // This flag is toggled rather than set, so each long press flips visibility even while a
        // previous ripple is still shown.
        isRippleVisible.value = !isRippleVisible.value
        isLongPressAnimation.value = true
        // Both axes are scaled by the view width onto a 640 px wide frame
        val x = offset.x.times(640).div(widthInPixel.value).toInt()
        // Example: with a width of 1280 and a press at (320, 200), x = 320*640/1280 = 160 and y =
        // 100; toInt drops fractions, and a width of 0 gives infinity or NaN, which becomes
        // Int.MAX_VALUE or 0.
        val y = offset.y.times(640).div(widthInPixel.value).toInt()
        presenter.sendRequest(MoveByXYRequest(x, y))
    }
}
