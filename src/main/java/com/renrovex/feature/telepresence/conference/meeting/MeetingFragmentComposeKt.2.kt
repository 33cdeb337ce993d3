package com.renrovex.feature.telepresence.conference.meeting

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.view.MotionEvent

/**
 * Joystick arrow image that forwards raw touch actions; a null listener means disabled, which only
 * changes the alpha while touches are still consumed.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Chevron(
    @DrawableRes id: Int,
    joyStickListener: ((Int) -> Unit)?,
    modifier: Modifier
) {
    var isPressed by remember { mutableStateOf(false) }
    val opacityValue = if (joyStickListener == null) {
        0.35f //grey out if disabled
    } else {
        if (isPressed) 0.5f else 1f //reduce alpha if pressed
    }

    Image(
        painter = painterResource(id),
        contentDescription = null,
        modifier = modifier
            .wrapContentSize()
            .pointerInteropFilter {
                // The listener gets every MotionEvent action, including moves, before the pressed
                // state is updated.
                joyStickListener?.invoke(it.action)
                // Only DOWN and UP change the pressed state; other actions leave it as it is.
                when (it.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isPressed = true
                    }
                    MotionEvent.ACTION_UP -> {
                        isPressed = false
                    }
                }
                // Returning true claims the whole gesture, so the later MOVE and UP events keep
                // arriving here.
                true
            }
            .alpha(opacityValue)
    )
}

/**
 * Tip pill with a pointer flag; index, -1 by default, is passed back to clickListener from both
 * the pill and the flag.
 */
@Composable
fun FloatingTip(
    index: Int = -1,
    @StringRes textRes: Int,
    flagPosition: Int,
    withRipple: Boolean = false,
    clickListener: (Int) -> Unit,
    modifier: Modifier
) {
    Box(modifier = Modifier.wrapContentSize().then(modifier)) {
        // padding that leaves room for the flag, and the flag's triangle orientation
        val (paddingModifier, rotationOffset) = when (flagPosition) {
            // Positions run clockwise: 1-3 top start/center/end, 4 end, 5-7 bottom
            // end/center/start, 8 start.
            1, 2, 3 -> Pair(Modifier.padding(top = 5.dp), 1)
            4 -> Pair(Modifier.padding(end = 5.dp), 2)
            5, 6, 7 -> Pair(Modifier.padding(bottom = 5.dp), 3)
            8 -> Pair(Modifier.padding(start = 5.dp), 4)
            else -> Pair(Modifier, 4)
        }

        // One interaction source is shared, so the pill and the flag report presses into the same
        // source.
        val rippleBtn = remember { MutableInteractionSource() }
        // clickable comes before the padding and background, so the 5dp gap left for the flag is
        // also clickable.
        Text(
            text = stringResource(textRes), modifier = Modifier
                .align(Alignment.Center)
                .clickable(
                interactionSource = rippleBtn,
                indication = LocalIndication.current
            ) { clickListener.invoke(index) }
                .then(paddingModifier)
                .background(
                    Color.Black,
                    shape = RoundedCornerShape(50)
                )
                .padding(horizontal = 12.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = 12.sp
        )

        // For a position outside 1-8 the flag keeps no alignment or size.
        var f: Modifier = Modifier
        when(flagPosition){
            1 -> {
                f = Modifier.align(Alignment.TopStart).padding(start = 20.dp).size(14.dp, 7.dp)
            }
            2 -> {
                f = Modifier.align(Alignment.TopCenter).size(14.dp, 7.dp)
            }
            3 -> {
                f = Modifier.align(Alignment.TopEnd).padding(end = 20.dp).size(14.dp, 7.dp)
            }
            4 -> {
                f = Modifier.align(Alignment.CenterEnd).size(7.dp, 14.dp)
            }
            5 -> {
                f = Modifier.align(Alignment.BottomEnd).padding(end = 20.dp).size(14.dp, 7.dp)
            }
            6 -> {
                f = Modifier.align(Alignment.BottomCenter).size(14.dp, 7.dp)
            }
            7 -> {
                f = Modifier.align(Alignment.BottomStart).padding(start = 20.dp).size(14.dp, 7.dp)
            }
            8 -> {
                f = Modifier.align(Alignment.CenterStart).size(7.dp, 14.dp)
            }
        }
        Box(modifier = f
            .background(
                Color.Black,
                shape = triangleShape(rotationOffset)
            )
            .clickable(
            interactionSource = rippleBtn,
            indication = LocalIndication.current
        ) {
            clickListener.invoke(index)
        })

         // Only the ripple Canvas uses this, so it takes the flag's alignment and size.
         f = f.wrapContentSize()

        if (withRipple){
            // Moves the ripple 21dp outward past the flag, away from the pill; x follows the
            // layout direction.
            val (paddingX, paddingY) = when(flagPosition){
                1 -> Pair(0.dp,-21.dp)
                2 -> Pair(0.dp,-21.dp)
                3 -> Pair(0.dp,-21.dp)
                4 -> Pair(21.dp,0.dp)
                5 -> Pair(0.dp,21.dp)
                6 -> Pair(0.dp,21.dp)
                7 -> Pair(0.dp,21.dp)
                8 -> Pair(-21.dp,0.dp)
                else -> Pair(0.dp,0.dp)
            }

            Canvas(modifier = f
                .offset(x = paddingX, y = paddingY),
                onDraw = {
                    //draw ripple @ center
                    drawCircle(
                        color = Color.Black,
                        radius = 30.dp.toPx(),
                        center = center,
                        alpha = 0.25f
                    )

                    //draw ripple @ edge
                    drawCircle(
                        color = Color.Black,
                        radius = 20.dp.toPx(),
                        center = center
                    )
                }
            )

        }
    }

}
