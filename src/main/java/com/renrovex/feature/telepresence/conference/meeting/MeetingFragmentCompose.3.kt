package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.renrovex.R
import com.renrovex.data.launcherconnection.model.responses.GoToLocationResponse
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.feature.telepresence.conference.CalculatingDetailedMessagesRepository
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import kotlinx.coroutines.delay

// Pill-shaped label that shows the robot's current movement state, with an optional stop button.
@Composable
private fun NavigationLabel(
    modifier: Modifier,
    large: Boolean = true,
    rtcResponse: Response? = null,
    allowControl: Boolean,
    presenter: ConferenceFragmentContract.Presenter?,
    controllerName: String? = "",
    emptify: () -> Unit
) {
    // With no response the label renders an empty Box and returns early, so nothing below runs and
    // no auto-dismiss effect is started.
    if (rtcResponse == null) {
        Box {
        }
        return
    }
    val response = rtcResponse
    // Orientation is read from the current configuration, so rotating the device recomposes this
    // label with new padding and width limits.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // These defaults are the state for any uri/status pair that a branch below does not override.
    // An empty label suppresses the whole pill further down.
    var backgroundColor = Color(0x4C000000)
    var maxWidth = Dp.Infinity
    var label = ""
    var loading = false
    var icon = 0
    var showEndCall = true

    when (response.uri) {
        "base.event.move.goto.location" -> {
            when (response.status) {
                "calculating" -> {
                    label = stringResource(id = R.string.calculating)
                    loading = true
                }

                "complete" -> {
                    // This cast throws ClassCastException if a completed goto response arrives as
                    // a different Response subtype.
                    val goToResponse = rtcResponse as GoToLocationResponse
                    label = goToResponse.location
                    // The constant key starts this effect once, when the branch enters
                    // composition. Recomposition with the same status does not restart the 2000 ms
                    // timer. If the branch leaves composition first, the coroutine is cancelled
                    // and emptify is not called.
                    LaunchedEffect(key1 = "navigation") {
                        delay(2000)
                        emptify()
                    }
                    icon = R.drawable.ic_checkmark
                }

                "abort" -> {
                    // Only descriptionId 1006 produces a visible warning for an aborted goto.
                    // Every other abort id clears the label, so the pill disappears.
                    if (response.descriptionId == 1006) {
                        label = stringResource(
                            CalculatingDetailedMessagesRepository.getDescriptionById(
                                response.descriptionId
                            )
                        )
                        backgroundColor =
                            colorResource(id = R.color.color_warning_notification_background)
                        LaunchedEffect(key1 = "navigation") {
                            delay(2000)
                            emptify()
                        }
                        icon = R.drawable.ic_location_error
                    } else {
                        icon = 0
                        label = ""
                    }
                }

                "obstacle detected" -> {
                    label = stringResource(
                        CalculatingDetailedMessagesRepository.getDescriptionById(
                            response.descriptionId
                        )
                    )
                    backgroundColor =
                        colorResource(id = R.color.color_warning_notification_background)
                    icon = R.drawable.ic_obstacles
                }

                "going",
                "start" -> {
                    label = (response as GoToLocationResponse).location
                    // The literal location name "coordinates" is replaced with the localized
                    // point-on-map text. Every other location name is shown as received.
                    if (label == "coordinates") label =
                        stringResource(id = R.string.point_on_map)
                    // Only a large label in landscape gets a 240dp cap. Everywhere else maxWidth
                    // stays Dp.Infinity, so widthIn(max) does not limit the width.
                    if (isLandscape) maxWidth = 240.dp
                    icon = R.drawable.ic_location
                }

                else -> {
                    label = ""
                }
            }
            // For goto events the stop button is shown whatever the status, overriding anything
            // set above.
            showEndCall = true
        }

        "base.event.repose" -> {
            when (response.status) {
                "going",
                "start",
                "obstacle detected" -> {
                    // While repositioning, the stop button is hidden only when description equals
                    // "TURN_COMPLETE". Any other description keeps it visible.
                    showEndCall = response.description != "TURN_COMPLETE"
                    label = stringResource(id = R.string.repositioning_label)
                    loading = true
                }

                "complete",
                "abort" -> {
                    label = ""
                    showEndCall = true
                }

                else -> {
                    label = ""
                    showEndCall = true
                }
            }
        }

        "base.event.move.skidjoy" -> {
            when (response.status) {
                "calculating" -> {
                    label = stringResource(id = R.string.calculating)
                    loading = true
                    showEndCall = false
                }

                "going",
                "start" -> {
                    label = stringResource(id = R.string.manual)
                    showEndCall = false
                }

                "complete",
                "abort" -> {
                    // For manual skidjoy movement, only descriptionId 1003 shows a warning, and
                    // that warning hides the stop button. Other complete or abort ids clear the
                    // label.
                    if (response.descriptionId == 1003) {
                        label = stringResource(
                            CalculatingDetailedMessagesRepository.getDescriptionById(
                                response.descriptionId
                            )
                        )
                        backgroundColor =
                            colorResource(id = R.color.color_warning_notification_background)
                        LaunchedEffect(key1 = "navigation") {
                            delay(2000)
                            emptify()
                        }
                        icon = R.drawable.ic_obstacles
                        showEndCall = false
                    } else {
                        label = ""
                        showEndCall = true
                    }
                }

                else -> {
                    label = ""
                    showEndCall = true
                }
            }
        }

        "base.event.move.bewith" -> {
            when (response.status) {
                "start",
                "track" -> {
                    label = stringResource(id = R.string.be_with_label)
                    icon = R.drawable.ic_state_bewith
                }

                "search" -> {
                    label = stringResource(id = R.string.searching)
                    loading = true
                }

                "abort" -> {
                    label = ""
                }

                "obstacle detected" -> {
                    label = stringResource(
                        CalculatingDetailedMessagesRepository.getDescriptionById(
                            response.descriptionId
                        )
                    )
                    backgroundColor =
                        colorResource(id = R.color.color_warning_notification_background)
                    icon = R.drawable.ic_obstacles
                }

                else -> {
                    label = ""
                }
            }
            showEndCall = true
        }

        "base.event.move.bycamera" -> {
            when (response.status) {
                "calculating" -> {
                    label = stringResource(id = R.string.calculating)
                    loading = true
                }

                "going",
                "start" -> {
                    label = stringResource(id = R.string.manual)
                }

                "complete",
                "abort" -> {
                    // Camera-driven movement reuses the 1006 warning from goto, but here the stop
                    // button is also hidden while the warning shows.
                    if (response.descriptionId == 1006) {
                        label = stringResource(
                            CalculatingDetailedMessagesRepository.getDescriptionById(
                                response.descriptionId
                            )
                        )
                        backgroundColor =
                            colorResource(id = R.color.color_warning_notification_background)
                        LaunchedEffect(key1 = "navigation") {
                            delay(2000)
                            emptify()
                        }
                        icon = R.drawable.ic_location_error
                        showEndCall = false
                    } else {
                        label = ""
                        showEndCall = true
                    }
                }

                else -> {
                    label = ""
                    showEndCall = true
                }
            }
        }

        else -> {
            label = ""
            showEndCall = true
        }
    }

    // Top padding is 0dp for large in landscape, 12dp for large in portrait, and 2dp for the small
    // variant.
    val notificationPadding = if (large) {
        when {
            isLandscape -> 0.dp
            else -> 12.dp
        }
    } else {
        2.dp
    }

    // Every branch that clears the label ends here with an empty Box, so loading, icon and
    // showEndCall have no visible effect without a label.
    if (label.isNotEmpty()) {
        Column(
            modifier = Modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The caller's modifier is applied first. The sizing below is chained after it, so a
            // caller-supplied size can be narrowed further by these constraints.
            Row(
                modifier = modifier.then(
                    Modifier
                        .padding(
                            top = notificationPadding,
                            end = if (large) 0.dp else 3.dp
                        )
                        .height(
                            when {
                                large -> 25.dp
                                else -> 13.dp
                            }
                        )
                        .then(
                            if (!large) {
                                // The small pill is clamped to 80–90dp wide. The large pill uses
                                // maxWidth plus 10dp of horizontal padding.
                                Modifier.widthIn(80.dp, 90.dp)
                            } else {
                                Modifier
                                    .widthIn(max = maxWidth)
                                    .padding(horizontal = 10.dp)
                            }
                        )
                        .wrapContentSize()
                        .clip(RoundedCornerShape(50))
                        .background(backgroundColor)
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(if (large) 10.dp else 5.dp))
                // The spinner takes precedence over the icon. An icon id of 0 means no icon, so a
                // row with neither shows only text.
                if (loading.not() && icon != 0) {
                    Image(
                        modifier = Modifier
                            .wrapContentSize()
                            .widthIn(
                                max = when {
                                    large -> 21.dp
                                    else -> 10.dp
                                }
                            )
                            .padding(end = 3.dp),
                        painter = painterResource(id = icon),
                        contentDescription = null
                    )
                } else if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(
                                when {
                                    large -> 16.dp
                                    else -> 10.dp
                                }
                            )
                            .padding(end = 3.dp),
                        color = Color.White,
                        strokeWidth = 1.dp
                    )
                }
                // weight(1f, fill = false) lets the text shrink, rather than the stop button, when
                // the row hits its width limit. Overflowing text is then ellipsized.
                Text(
                    modifier = Modifier
                        .widthIn(min = if (large) 62.dp else 10.dp, max = 240.dp)
                        .weight(1f, fill = false)
                        .wrapContentWidth()
                        .padding(horizontal = 2.dp),
                    text = label,
                    color = Color.White,
                    fontSize = if (large) 16.sp else 10.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis
                )
                if (showEndCall) {
                    Button(
                        modifier = Modifier
                            .padding(
                                horizontal = if (large) 6.dp else 2.dp,
                                vertical = if (large) 3.dp else 1.dp
                            )
                            .alpha(
                                when {
                                    allowControl -> 1f
                                    else -> 0.35f
                                }
                            )
                            .widthIn(
                                max = when {
                                    large -> 61.dp
                                    else -> 23.dp
                                }
                            )
                            .wrapContentSize(),
                        onClick = {
                            presenter?.sendMoveByStopRequest()
                        },
                        enabled = allowControl,
                        contentPadding = PaddingValues(),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFFF5252)
                        )
                    ) {
                        Text(
                            text = stringResource(id = R.string.stop),
                            color = Color.White,
                            fontSize = when {
                                large -> 12.sp
                                else -> 6.sp
                            }
                        )
                    }
                } else {
                    // This trailing spacer matches the leading one, 10dp large or 5dp small, so
                    // the text stays centered when there is no stop button.
                    Spacer(modifier = Modifier.width(if (large) 10.dp else 5.dp))
                }
            }
            // The controller line appears only in the large variant and only for a non-blank name.
            // A null, empty or whitespace-only name hides it.
            if (!controllerName.isNullOrBlank() && large) {
                Text(
                    modifier = Modifier.wrapContentSize(),
                    text = stringResource(
                        id = R.string.meeting_movement_controller_label,
                        controllerName
                    ),
                    color = Color.White,
                    fontSize = 10.sp,
                    maxLines = 1,
                )
            }
        }
    } else {
        Box {
        }
    }
}

@Preview(showBackground = false)
@Composable
fun PreviewMeeting(orientation: Int = Configuration.ORIENTATION_PORTRAIT) {
    Theme {
        MeetingFragmentCompose()
    }
}

@Preview(showBackground = false)
@Composable
fun PreviewMeetingFinalTranscriptView() {
    Theme {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            // With percentage 0.65 both margins resolve to 0dp and 0.65f is passed through. At 1f
            // or above the margins become 100dp and 1f is passed. At 0f or below they become
            // -100dp and 0f is passed.
            val percentage = 0.65f
            TranscriptView(
                TranscriptionResponse(
                    is_final = false,
                    speaker = "Sample Speaker",
                    transcript = "Testing transcription",
                    conference_id = ""
                ),
                Modifier.constrainAs(createRef()) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, margin = when {
                        percentage >= 1f -> 100.dp
                        percentage > 0f -> 0.dp
                        else -> (-100).dp
                    })
                    end.linkTo(parent.end, margin =  when {
                        percentage >= 1f -> 100.dp
                        percentage > 0f -> 0.dp
                        else -> (-100).dp
                    })
                    // fillToConstraints makes the width follow the start and end links, so the
                    // margins above set the width.
                    width = Dimension.fillToConstraints
                },
                when {
                    percentage >= 1f -> 1f
                    percentage > 0f -> percentage
                    else -> 0f
                }
            )
        }
    }
}

@Preview(showBackground = false)
@Composable
fun PreviewMeetingInterimTranscriptView() {
    Theme {
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth()
        ) {
            val percentage = 0.65f
            TranscriptView(
                TranscriptionResponse(
                    is_final = false,
                    speaker = "Sample Speaker",
                    transcript = "Testing transcription",
                    conference_id = ""
                ),
                Modifier.constrainAs(createRef()) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, margin = when {
                        percentage >= 1f -> 100.dp
                        percentage > 0f -> 0.dp
                        else -> (-100).dp
                    })
                    end.linkTo(parent.end, margin =  when {
                        percentage >= 1f -> 100.dp
                        percentage > 0f -> 0.dp
                        else -> (-100).dp
                    })
                    width = Dimension.fillToConstraints
                },
                when {
                    percentage >= 1f -> 1f
                    percentage > 0f -> percentage
                    else -> 0f
                }
            )
        }
    }
}
