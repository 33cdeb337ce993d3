package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import android.util.Log
import android.view.View
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract

@Composable
private fun BoxScope.FullScreenTemiVideo(
    remoteView: View,
    userInfo: Pair<Int, String>,
    presenter: ConferenceFragmentContract.Presenter,
    content: @Composable BoxScope.() -> Unit
) {
    val isLand = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    var rippleAnimationX by remember { mutableStateOf(-100f) }
    var rippleAnimationY by remember { mutableStateOf(-100f) }
    var isRippleVisible by remember { mutableStateOf(false) }
    var isLongPressAnimation by remember { mutableStateOf(false) }
    val userProfiles by presenter.userProfiles.collectAsState()
    val canManualDrive = userProfiles.canControl(presenter.canManualDrive)

    UpdateViewConfiguration(doubleTapTimeoutMillis = 200L, touchSlop = 16f) {
        var widthInPixel by rememberSaveable { mutableStateOf(0) }
        val touchSlop = LocalViewConfiguration.current.touchSlop

        LaunchedEffect(true) {
            Log.d("FullScreenTemiVideo", "touchSlop: $touchSlop")
        }

        // In landscape the video fills the height. In portrait it is a centred 4:3 box.
        val modifier = if (isLand) {
            Modifier.fillMaxHeight()
        } else {
            Modifier
                .wrapContentSize()
                .aspectRatio(4f / 3f)
                .align(Alignment.Center)
        }.onGloballyPositioned {
            widthInPixel = it.size.width
        }.then(
            if (canManualDrive) Modifier.pointerInput(Unit) {
                detectTapGestures(
                    onLongPress = { offset ->
                        rippleAnimationX = offset.x
                        rippleAnimationY = offset.y
                        isLongPressAnimation = true
                        isRippleVisible = true
                    },
                    onTap = { offset ->
                        rippleAnimationX = offset.x
                        rippleAnimationY = offset.y
                        isLongPressAnimation = false
                        isRippleVisible = true
                    }
                )
            }
                .fling(touchSlop = touchSlop) { _, _, _ ->

                } else Modifier
        )

        Box(
            modifier = modifier
        ) {
            // The factory returns the same remoteView every time. An Android View can have only
            // one parent, so it must not be attached anywhere else.
            AndroidView(
                factory = {
                    remoteView
                },
                modifier = Modifier.fillMaxHeight(),
                update = {

                }
            )

            // Over 400 ms the ripple fades from 1 to 0 while it scales from 1 to 1.8.
            val roundedAlpha by animateFloatAsState(
                targetValue = if (isRippleVisible) 0f else 1f,
                animationSpec = if (isRippleVisible) tween(400) else snap(),
                label = "alpha",
            )
            // The finish listener clears isRippleVisible, which snaps alpha and scale back to 1
            // and moves the ripple off screen. A tap during a running ripple keeps the same
            // target, so it only moves the ripple and does not restart it.
            val roundedScale by animateFloatAsState(
                targetValue = if (isRippleVisible) 1.8f else 1f,
                animationSpec = if (isRippleVisible) tween(400) else snap(),
                label = "scale",
                finishedListener = { isRippleVisible = false }
            )

            // The ripple is moved out of sight while it is not shown.
            val dpX = if (isRippleVisible) with(LocalDensity.current) {
                rippleAnimationX.toDp()
            } else {
                (-100).dp
            }
            val dpY = if (isRippleVisible) with(LocalDensity.current) {
                rippleAnimationY.toDp()
            } else {
                (-100).dp
            }

            // The canvas wraps to zero size, so both circles are centred on the offset point, the
            // touch position, and the scale grows around it: the 48 dp ring reaches about 86 dp.
            Canvas(
                modifier = Modifier
                    .wrapContentSize()
                    .offset(dpX, dpY)
                    .graphicsLayer(
                        scaleX = roundedScale,
                        scaleY = roundedScale,
                        alpha = roundedAlpha
                    ),
                onDraw = {
                    if (!isLongPressAnimation) return@Canvas
                    drawCircle(
                        color = Color.White.copy(alpha = .2f),
                        radius = 48.dp.toPx(),
                        style = Stroke(width = 5.dp.toPx())
                    )
                    drawCircle(
                        color = Color.White,
                        radius = 5.dp.toPx()
                    )
                }
            )

            // Content is drawn last, so it sits above the video and the ripple.
            content()
        }
    }
}
