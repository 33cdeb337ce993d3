/*
 * Sends presenter.onSkidJoyMotion with a fixed direction and strength every 50 ms until hasTimer
 * becomes true; if it is already true, nothing is sent.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import kotlinx.coroutines.delay
import timber.log.Timber

private suspend fun skidJoyMotion(
    direction: Int,
    strength: Int,
    presenter: ConferenceFragmentContract.Presenter,
    hasTimer: MutableState<Boolean>,
) {
    Timber.Forest.i("Launch 2, direction $direction strength $strength")
    while (!hasTimer.value) {
        presenter.onSkidJoyMotion(direction, strength)
        // Because delay suspends, coroutine cancellation also ends the loop.
        delay(50)
    }
}
