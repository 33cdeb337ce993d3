/*
 * Turns a long press into presenter.press with the flag true, after scaling the offset by factor
 * and truncating. With factor 1.5, (100, 41) gives (150, 61).
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import timber.log.Timber

class LongPressAction(
    private val presenter: ConferenceFragmentContract.Presenter,
    private val factor: MutableState<Float>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val x = (offset.x * factor.value).toInt()
        val y = (offset.y * factor.value).toInt()
        Timber.Forest.d("ScreenControl, onLongPress $x, $y")
        presenter.press(x, y, true)
    }
}
