package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renrovex.R
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import timber.log.Timber

@Composable
fun CallButtons(
    micCallback: ((microphoneCheck: Boolean) -> Unit)?,
    camCallback: ((cameraCheck: Boolean) -> Unit)?,
    endCallCallback: () -> Boolean,
    answerCallCallback: (() -> Unit)?,
    modifier: Modifier,
    localMicCheck: Boolean,
    localCamCheck: Boolean,
    multiList: Boolean,
    multiListCallback: (Mode) -> Unit,
    hasGrid: Boolean = true,
    hasParticipant: Boolean = true,
    hasWaitingRoom: Boolean = false,
    userProfiles: MultipartyViewModel.UserProfiles? = null,
    switchCameraCallback: (() -> Unit)? = null,
) {

    // With no mic, camera or answer callback, the row shows only the end-call button; switch
    // camera, users and grid are hidden too.
    val allNull = micCallback == null && camCallback == null && answerCallCallback == null

    // Survives recreation via rememberSaveable. It is set only from endCallCallback's result, so a
    // false return lets the user tap end again, while true disables further end, users and grid
    // taps.
    var callEnded by rememberSaveable(
        init = { mutableStateOf(false) },
    )
    // Latches once and is never reset, so answerCallCallback runs at most once per saved state.
    var callAnswered by rememberSaveable(
        init = { mutableStateOf(false) },
    )

    val scrollState = rememberScrollState()
    Row(
        modifier = if (allNull) {
            // The fixed 60dp width matches the lone 60dp end-call button, and this row is not
            // scrollable.
            Modifier
                .width(60.dp)
                .then(modifier)
        } else {
            // With several buttons the row can exceed its width, so it scrolls horizontally
            // instead of clipping.
            modifier
                .horizontalScroll(scrollState)
        },
        horizontalArrangement = if (multiList && !allNull) {
            // Fixed gaps apply only in the compact multi-list layout; otherwise buttons are
            // centred with no added spacing.
            Arrangement.spacedBy(
                space = dimensionResource(id = R.dimen.call_buttons_gap),
            )
        } else {
            Arrangement.Center
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (micCallback != null) {
            // A forced mute overrides the local state: the icon shows muted and dimmed whatever
            // localMicCheck says.
            val forceMuted = userProfiles != null && userProfiles.forceMute
            val painter =
                painterResource(
                    id = if (localMicCheck || forceMuted) {
                        R.drawable.ic_tele_mic_off
                    } else {
                        R.drawable.ic_tele_mic
                    },
                )

            Image(
                modifier = Modifier
                    .then(
                        if (!allNull && multiList) Modifier.size(50.dp) else Modifier.size(
                            60.dp
                        )
                    )
                    .clip(RoundedCornerShape(50))
                    .then(
                        if (forceMuted) {
                            // An empty handler keeps the button clickable-looking but ignores
                            // taps, so the user cannot unmute.
                            Modifier.clickable(onClick = {})
                        } else {
                            // A true localMicCheck means muted (the off icon), so the callback
                            // receives the requested new state, the opposite of the current one.
                            Modifier.clickable(onClick = { micCallback(!localMicCheck) })
                        }
                    ),
                contentDescription = null,
                alpha = if (forceMuted) 0.55f else 1f,
                painter = painter,
            )
        }
        if (camCallback != null) {
            val forceVideoOff = userProfiles != null && userProfiles.forceVideoOff
            val painter =
                painterResource(
                    id = if (localCamCheck || forceVideoOff) {
                        R.drawable.ic_tele_camera_off
                    } else {
                        R.drawable.ic_tele_camera
                    },
                )

            Image(
                modifier = Modifier
                    .then(if (!allNull && multiList) Modifier.size(50.dp) else Modifier.size(60.dp),)
                    .clip(RoundedCornerShape(50))
                    .then(
                        if (forceVideoOff) {
                            // An empty handler ignores taps while video is forced off.
                            Modifier.clickable(onClick = {})
                        } else {
                            // Sends the inverse of localCamCheck, the state being requested.
                            Modifier.clickable(onClick = { camCallback(!localCamCheck) })
                        }
                    ),
                contentDescription = null,
                painter = painter,
                alpha = if (forceVideoOff) 0.55f else 1f
            )
        }


        if (!allNull) {
            switchCameraCallback?.let {
                Image(
                    painter = painterResource(R.drawable.ic_meetings_btn_switch_camera),
                    contentDescription = null,
                    modifier = Modifier
                        .then(if (!allNull && multiList) Modifier.size(50.dp) else Modifier.size(60.dp),)
                        .clip(RoundedCornerShape(50))
                        .clickable(onClick = switchCameraCallback)
                )
            }
        }

        Image(
            modifier = Modifier
                .then(if (!allNull && multiList) Modifier.size(50.dp) else Modifier.size(60.dp),)
                .clip(RoundedCornerShape(50))
                .clickable(
                    onClick = {
                        if (!callEnded) {
                            // The callback decides whether the call counts as ended.
                            callEnded = endCallCallback()
                        }
                    }
                ),
            contentDescription = null,
            painter = painterResource(id = R.drawable.ic_tele_end_call),
        )

        if (answerCallCallback != null) {
            Image(
                modifier = Modifier
                    .then(if (!allNull && multiList) Modifier.size(50.dp) else Modifier.size(60.dp))
                    .clip(RoundedCornerShape(50))
                    .clickable(
                        onClick = {
                            if (!callAnswered) {
                                // The flag is set before the callback runs, so a second tap
                                // arriving while the callback is still running cannot answer
                                // twice.
                                callAnswered = true
                                answerCallCallback()
                            }
                        }
                    ),
                contentDescription = null,
                painter = painterResource(id = R.drawable.ic_answer),
            )
        }
        if (!allNull) {
            if (hasParticipant) {
                Box(
                    modifier = Modifier.size(50.dp)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_meetings_users),
                        contentDescription = null,
                        alignment = Alignment.Center,
                        modifier = Modifier
                            .then(if (multiList) Modifier.size(50.dp) else Modifier.size(60.dp))
                            .clip(RoundedCornerShape(50))
                            .clickable(
                                onClick = {
                                    Timber.e("user clicked")
                                    if (!callEnded) {
                                        // Opening the participants list is ignored once the call
                                        // has ended.
                                        multiListCallback(Mode.USERS)
                                    }
                                }
                            ),
                    )

                    // A 13dp dot in the top-end corner marks that someone is in the waiting room.
                    if (hasWaitingRoom) {
                        Box(
                            modifier = Modifier
                                .background(
                                    color = Color(0xFFFF5252),
                                    shape = CircleShape
                                )
                                .align(alignment = Alignment.TopEnd)
                                .size(13.dp)
                        )
                    }
                }
            }
            if (hasGrid) {
                Image(
                    painter = painterResource(id = R.drawable.ic_meetings_grid),
                    contentDescription = null,
                    modifier = Modifier
                        .then(if (multiList) Modifier.size(50.dp) else Modifier.size(60.dp))
                        .clip(RoundedCornerShape(50))
                        .clickable(onClick = {
                            Timber.e("grid clicked")
                            if (!callEnded) {
                                // Opening the grid is ignored once the call has ended.
                                multiListCallback(Mode.GRID)
                            }
                        }),
                )
            }
        }
    }
}
