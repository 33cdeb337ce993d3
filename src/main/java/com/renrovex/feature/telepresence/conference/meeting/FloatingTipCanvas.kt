/*
 * Draw callback that paints two concentric circles at the centre of the draw area, a 15 dp one and
 * then a 6 dp one.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object FloatingTipCanvas: (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        with(canvas) {
            // The larger circle is drawn first so the smaller one stays visible on top; toPx
            // converts dp with the scope's density.
            drawCircle(
                color = Color(1725553113),
                radius = 15.dp.toPx()
            )
            drawCircle(
                color = Color(4292467161),
                radius = 6.dp.toPx()
            )
        }
    }
}
