/*
 * Turns a tap into presenter.press with the flag false, the counterpart of LongPressAction. The
 * offset is scaled by factor and truncated, so (9.9, 3) with factor 1 gives (9, 3).
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import timber.log.Timber

class TapAction(
    private val presenter: ConferenceFragmentContract.Presenter,
    private val factor: MutableState<Float>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val x = (offset.x * factor.value).toInt()
        val y = (offset.y * factor.value).toInt()
        Timber.Forest.d("ScreenControl, onTap $x, $y")
        presenter.press(x, y, false)
    }
}
