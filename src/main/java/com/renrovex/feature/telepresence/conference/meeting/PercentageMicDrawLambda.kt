/*
 * Paints a vector icon at its intrinsic size, then a full-width rectangle from a state-derived
 * height down to the bottom, blended against the icon pixels already drawn.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.VectorPainter

internal class PercentageMicDrawLambda(
    private val painter: VectorPainter,
    private val yDelegate: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(drawWithLayer: DrawScope) {
        val painter = painter
        with(painter) {
            drawWithLayer.draw(painter.intrinsicSize)
        }
        // With no size given, the rectangle spans from the top offset to the bottom edge; the
        // state is read at draw time, so a change only redraws.
        drawWithLayer.drawRect(
            color = Color.d(),
            topLeft = Offset(0.0f, percentageMicY(yDelegate)),
            blendMode = BlendMode.z(),
        )
    }
}
