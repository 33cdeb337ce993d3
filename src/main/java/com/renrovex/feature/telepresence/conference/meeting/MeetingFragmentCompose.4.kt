package com.renrovex.feature.telepresence.conference.meeting

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.renrovex.R

@Composable
fun PercentageMic(progress: Int) {
    val painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_meetings_microphone))
    val painterFull = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_meetings_microphone_full))

    // progress is read on a 0–255 scale, and y is the top of the band to clear: 255 gives 0 (mic
    // shown full), 0 gives the whole height. With a height of 15, progress 51 gives 15 * 204 / 255
    // = 12. Animating y makes level changes glide instead of jump.
    val y by animateFloatAsState(
        targetValue = painter.intrinsicSize.height * (255 - progress) / 255f
    )

    Canvas(modifier = Modifier.size(9.dp, 15.dp)) {
        // Drawn first and outside the layer, so the Clear below erases only the empty icon and
        // lets this one show through.
        with(painterFull) {
            draw(
                size = intrinsicSize
            )
        }

        // Draws the empty microphone over the full one and clears it below the current level
        drawWithLayer(this) { layer ->
            with(painter) {
                layer.draw(intrinsicSize)
            }
            layer.drawRect(
                color = Color.Black,
                topLeft = androidx.compose.ui.geometry.Offset(0f, y),
                size = Size(layer.size.width, layer.size.height - y),
                blendMode = BlendMode.Clear
            )
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
fun PreviewTele() =
    Box(modifier = Modifier.fillMaxSize()) {
        CallButtons(
            {},
            {},
            {},
            {},
            Modifier
                .size(224.dp, 394.dp)
                .align(Alignment.BottomCenter)
                .padding(bottom = 15.dp),
            false,
            false,
            true,
            {}
        ) {}
    }
