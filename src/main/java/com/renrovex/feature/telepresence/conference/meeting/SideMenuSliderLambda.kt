/*
 * Truncates a slider's Float position to Int, e.g. 37.9 becomes 37, and hands it with the state to
 * updateSideMenuSliderPosition.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState

internal class SideMenuSliderLambda(
    private val sliderPosition: MutableState<Int>,
) : (Float) -> Unit {
    override fun invoke(position: Float) {
        updateSideMenuSliderPosition(sliderPosition, position.toInt())
    }
}
