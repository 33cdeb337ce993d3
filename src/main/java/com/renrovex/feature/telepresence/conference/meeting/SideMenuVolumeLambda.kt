/*
 * Reads the slider value through sideMenuSliderPosition only when invoked and sends it to the
 * presenter as remote volume, so the current position is used.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract

internal class SideMenuVolumeLambda(
    private val presenter: ConferenceFragmentContract.Presenter,
    private val sliderPosition: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        presenter.onSetRemoteVolume(sideMenuSliderPosition(sliderPosition))
    }
}
