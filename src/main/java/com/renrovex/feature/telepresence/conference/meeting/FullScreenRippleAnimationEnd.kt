/*
 * Runs when the ripple animation finishes: it logs the flag and, if the shared visibility flag is
 * still set, clears it so the ripple disappears.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import timber.log.Timber

class FullScreenRippleAnimationEnd(
    private val isRippleVisible: MutableState<Boolean>
) : (Float) -> Unit {

    override fun invoke(value: Float) = onAnimationEnd(value)

    private fun onAnimationEnd(value: Float) {
        Timber.d("animate finish ${isRippleVisible.value}")
        if (isRippleVisible.value) {
            isRippleVisible.value = false
        }
    }
}
