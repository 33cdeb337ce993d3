/*
 * Creates a fresh width state starting at 1, not 0, so the tap handler's division by it stays
 * finite.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object FullScreenWidthState : () -> MutableState<Int> {

    override fun invoke(): MutableState<Int> = mutableStateOf(1)
}
