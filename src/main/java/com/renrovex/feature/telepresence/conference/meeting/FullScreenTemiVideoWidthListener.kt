/*
 * Layout callback that writes the laid-out element's width in pixels into widthInPixel every time
 * it is invoked, so readers always see the latest measured width.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class FullScreenTemiVideoWidthListener(
    private val widthInPixel: MutableState<Int>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        widthInPixel.value = coordinates.size.width
    }
}
