/*
 * Draws the tap ripple in a DrawScope and picks its look from the shared long-press flag. During a
 * long press it draws a solid red 25 dp circle at 0.8 alpha inside a 30 dp outlined ring.
 * Otherwise it draws only the solid circle, at 0.5 alpha.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class FullScreenRippleDrawer(
    private val isLongPressAnimation: MutableState<Boolean>
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope): Unit = with(drawScope) {
        if (isLongPressAnimation.value) {
            drawCircle(
                color = Color.Red.copy(alpha = 0.8f),
                radius = (30.dp).toPx(),
                style = Stroke(width = 1.dp.toPx())
            )
            drawCircle(color = Color.Red.copy(alpha = 0.8f), radius = 25.dp.toPx())
        } else {
            drawCircle(color = Color.Red.copy(alpha = 0.5f), radius = 25.dp.toPx())
        }
    }
}
