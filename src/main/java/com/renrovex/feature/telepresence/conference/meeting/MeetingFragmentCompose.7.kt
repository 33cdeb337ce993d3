package com.renrovex.feature.telepresence.conference.meeting

import android.util.Base64
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.renrovex.R
import com.renrovex.temitelepresence.model.UserState
import timber.log.Timber

@Composable
fun SingleMultiPartyVideoView(
    userState: UserState,
    text: String,
    micVolume: Int,
    modifier: Modifier,
    small: Boolean = false,
    log: String = "",
    isRobot: Boolean,
) {
    // Starts as the raw text and is replaced only when a valid encoded display name decodes.
    var name = text
    Box(
        modifier = modifier,
    ) {
        // The remote video view is added only while videoEnabled.value is false.
        if (!userState.videoEnabled.value) {
            AndroidView(
                factory = { context ->
                    Timber.d("AndroidView! remote single multi, uid: ${userState.uid}, ${userState.accountId.value}, small $small, log $log")
                    userState.remoteView.let {
                        (it.parent as? ViewGroup)?.removeView(it)
                        it.tag = it.hashCode()
                    }
                    TextureViewHolder(context).apply {
                        setContent(userState.remoteView)
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xff333333)),
                update = {
                    userState.remoteView.let {
                        it.tag = it.hashCode()
                    }
                    it.setContent(userState.remoteView)
                })
        }
        if (text.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black
                            )
                        )
                    )
                    .padding(
                        start = if (small) 4.dp else 6.dp,
                        top = if (small) 0.dp else 6.dp,
                        bottom = 6.dp,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = if (isRobot) R.drawable.ic_meetings_temi_view else R.drawable.ic_meetings_user),
                    contentDescription = null,
                    modifier = if (small) Modifier.size(12.dp) else Modifier
                )

                // Names like "link@...@<base64>" carry the readable name Base64-encoded in the third part, with '/' written as '-'
                if (!isRobot && text.count { it == '@' } == 2 && (text.startsWith("link@") || text.startsWith(
                        "mobile@"
                    ) || text.startsWith("center@"))
                ) {

                    // Exactly two '@' means split gives three parts, and the third holds the
                    // encoded name. It can be empty when the text ends with '@', and that case is
                    // skipped below.
                    val displayNameBase64 = text.split("@").getOrNull(2)?.replace("-", "/")
                    if (!displayNameBase64.isNullOrBlank()) {
                        // Invalid Base64 makes decode throw, and then the raw text is shown
                        // instead. For example, "link@x@QWJj" shows "Abc", and "link@x@!!" shows
                        // "link@x@!!".
                        name = try {
                            val decodedBytes = Base64.decode(displayNameBase64, Base64.NO_WRAP)
                            // String(bytes) uses the platform default charset, which is UTF-8 on
                            // Android.
                            String(decodedBytes)
                        } catch (e: Exception) {
                            text
                        }
                    }
                }
                // Long names are kept to one line and ellipsized.
                Text(
                    text = name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 5.dp, end = 3.dp),
                    color = Color.White,
                    fontSize = 16.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // The camera and mic status icons sit at the bottom-right corner over the video.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.Start,
        ) {
            Box(
                modifier = Modifier.size(20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The cam_off icon is shown when videoEnabled.value is true, and the cam icon
                // otherwise.
                Image(
                    painter = painterResource(id = if (userState.videoEnabled.value) R.drawable.ic_meetings_cam_off else R.drawable.ic_meetings_cam),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(5.dp))
            Box(
                modifier = Modifier.size(20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The mic-off icon is shown when audioEnabled.value is true. Otherwise a level
                // meter driven by micVolume is shown.
                if (userState.audioEnabled.value) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_meetings_microphone_off),
                        contentDescription = null
                    )
                } else PercentageMic(micVolume)
            }
        }
    }
}
