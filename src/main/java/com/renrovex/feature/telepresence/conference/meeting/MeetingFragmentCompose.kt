/*
 * Composable building blocks for a robot telepresence meeting screen: the call control bar,
 * one-at-a-time onboarding tips, a status pill that follows the robot's movement events, the robot
 * side menu, participant video tiles and a speaker label, plus small drawing, gesture and state
 * helpers. Data comes in from ConferenceFragmentContract.Presenter, RobotStateModel, UserState and
 * MultipartyViewModel.UserProfiles. User actions leave either through caller callbacks or through
 * presenter calls such as sendRequest, sendMoveByStopRequest, robotMute and onSetRemoteVolume.
 * Controls that need permission are gated by profiles.canControl applied to the presenter's flags.
 * PercentageMic is shared by the video tile and the speaker label, and fling reports direction
 * codes 1 to 4, the same range triangleShape accepts.
 */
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
import android.content.res.Configuration
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.State
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.ui.platform.LocalConfiguration
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.feature.telepresence.conference.RobotStateModel
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.renrovex.data.launcherconnection.model.responses.GoToLocationResponse
import com.renrovex.data.launcherconnection.model.responses.Response
import com.renrovex.feature.telepresence.conference.CalculatingDetailedMessagesRepository
import kotlinx.coroutines.delay
import android.annotation.SuppressLint
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.vectorResource
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import com.renrovex.data.launcherconnection.model.requests.FollowRequest
import com.renrovex.data.launcherconnection.model.requests.NightViewRequest
import com.renrovex.data.launcherconnection.model.requests.PatrolRequest
import com.renrovex.feature.telepresence.conference.usernote.UserNoteActivity
import com.renrovex.temitelepresence.model.UserState
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.graphics.ColorFilter
import java.util.Locale
import android.util.Base64
import android.view.ViewGroup
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.viewinterop.AndroidView
import android.text.TextUtils
import androidx.compose.foundation.layout.IntrinsicSize
import io.agora.rtc.IRtcEngineEventHandler
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.util.VelocityTracker
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

/**
 * A row of circular image buttons. Mic, camera and answer appear only when their callbacks are
 * non-null. End call is always present. Switch camera, participants and grid need at least one of
 * those three callbacks. The mic and camera flags mean "off": true shows the crossed-out icon, and
 * a tap sends the negated flag, so localMicCheck false becomes micCallback(true). Buttons are 50dp
 * when multiList is set and some of those callbacks exist; otherwise they are 60dp.
 */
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

    // When mic, camera and answer callbacks are all null, the bar shrinks to the end-call button
    // alone. It sits in a fixed 60dp row without scrolling, and the switch-camera, participants
    // and grid buttons are skipped.
    val allNull = micCallback == null && camCallback == null && answerCallCallback == null

    // Saved across configuration changes. It takes whatever endCallCallback returns. A false
    // result lets the user press end call again. A true result blocks further end presses and also
    // makes the participants and grid buttons ignore taps.
    var callEnded by rememberSaveable(
        init = { mutableStateOf(false) },
    )
    // Also saveable. It is never reset here, so the answer callback can fire at most once per
    // saved state.
    var callAnswered by rememberSaveable(
        init = { mutableStateOf(false) },
    )

    val scrollState = rememberScrollState()
    Row(
        modifier = if (allNull) {
            // The 60dp width is applied before the caller's modifier, so a later width in that
            // modifier is held to these bounds.
            Modifier
                .width(60.dp)
                .then(modifier)
        } else {
            // With buttons shown, the row keeps the caller's modifier and scrolls sideways when
            // the buttons overflow the available width.
            modifier
                .horizontalScroll(scrollState)
        },
        horizontalArrangement = if (multiList && !allNull) {
            Arrangement.spacedBy(
                space = dimensionResource(id = R.dimen.call_buttons_gap),
            )
        } else {
            Arrangement.Center
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (micCallback != null) {
            // A force-mute from the user profile overrides the local flag. The off icon is shown
            // at 0.55 alpha, and the tap goes to an empty handler, so micCallback is not called
            // while forced.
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
                            // Keeps the button clickable in form but discards the tap.
                            Modifier.clickable(onClick = {})
                        } else {
                            Modifier.clickable(onClick = { micCallback(!localMicCheck) })
                        }
                    ),
                contentDescription = null,
                alpha = if (forceMuted) 0.55f else 1f,
                painter = painter,
            )
        }
        if (camCallback != null) {
            // Same scheme as the mic: a forced video-off from the profile shows the off icon
            // dimmed and swallows taps, and otherwise the tap sends the negation of localCamCheck.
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
                            Modifier.clickable(onClick = {})
                        } else {
                            Modifier.clickable(onClick = { camCallback(!localCamCheck) })
                        }
                    ),
                contentDescription = null,
                painter = painter,
                alpha = if (forceVideoOff) 0.55f else 1f
            )
        }


        if (!allNull) {
            // Only drawn when the caller supplied a switch-camera callback; that callback is
            // passed straight in as the click handler.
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

        // Always drawn, even in the collapsed layout, so a call can be ended from any state.
        Image(
            modifier = Modifier
                .then(if (!allNull && multiList) Modifier.size(50.dp) else Modifier.size(60.dp),)
                .clip(RoundedCornerShape(50))
                .clickable(
                    onClick = {
                        if (!callEnded) {
                            // Guarded by callEnded, so once the callback has reported true,
                            // repeated taps do not call it again.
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
                                // arriving during the callback is ignored.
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
                // Participants button, with a 13dp dot pinned to the top-end corner of the 50dp
                // box when a waiting room is present.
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
                                        // Mode.USERS is passed only while the call has not been
                                        // marked ended.
                                        multiListCallback(Mode.USERS)
                                    }
                                }
                            ),
                    )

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
            // Grid button, sized like the participants button. It sends Mode.GRID under the same
            // callEnded guard.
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
                                multiListCallback(Mode.GRID)
                            }
                        }),
                )
            }
        }
    }
}

// Picks which hint to show from the presenter's progress and the current modes, and places
// the chosen tip inside the given box scope.
@Composable
fun BoxScope.FloatingTips(
    presenter: ConferenceFragmentContract.Presenter?,
    prevModes: Set<Mode>,
    remoteVideoPausedState: State<RobotStateModel?>?,
    showDrawer: Boolean,
    profiles: MultipartyViewModel.UserProfiles,
) {
    // Without a presenter there is no hint state to read, so an empty Box is emitted and nothing
    // is subscribed.
    if (presenter == null) {
        Box { }
        return
    }

    // subscribeAsState starts from the presenter's current v2HintProgress and then follows the
    // observable; distinctUntilChanged drops repeated equal emissions.
    val hintProgressObservable = presenter.v2HintProgressObservable.distinctUntilChanged()
    val hint = hintProgressObservable.subscribeAsState(presenter.v2HintProgress)
    // Both permissions go through the profile's canControl with a presenter flag: manual driving
    // for the control hint and location control for hints 0 and 3.
    val hasControl = profiles.canControl(presenter.canManualDrive)
    val hasLocationControl = profiles.canControl(presenter.canControlLocation)
    // The video counts as playing unless the robot state explicitly reports temiRemoteVideoPaused
    // as true. A missing state or missing model counts as playing.
    val remoteVideoPaused = remoteVideoPausedState?.value?.temiRemoteVideoPaused == true
    val isRemoteVideoPlaying = !remoteVideoPaused
    // True when prevModes holds at least one of DEFAULT, SHOW_LOCATIONS, CALL_MENU or JOY_STICK
    // and does not hold END_MEETING_HOST. For example, {CALL_MENU} gives true, while {CALL_MENU,
    // END_MEETING_HOST} gives false.
    val isModeFloatingHint =
        (prevModes.intersect(
            setOf(
                Mode.DEFAULT,
                Mode.SHOW_LOCATIONS,
                Mode.CALL_MENU,
                Mode.JOY_STICK,
            )
        ).isNotEmpty() && prevModes.intersect(setOf(Mode.END_MEETING_HOST)).isEmpty())
    val v2HintShownForModes = hint.value
    // Hint ids are stored as strings in the presenter's hint progress; -1 means no hint.
    val hintToShow = when {
        // The first matching branch wins, so tips come one at a time in the order 0 to 4, each
        // until its id is in the progress. For example, with progress {"0"} and modes {JOY_STICK},
        // hint 1 is chosen. With modes {CALL_MENU} only, hint 1 is skipped, because CALL_MENU is
        // not in its narrower set, and hint 2 is shown if driving is allowed and the video is
        // playing.
        !v2HintShownForModes.map { it.toInt() }.contains(
            0
        ) && isModeFloatingHint && hasLocationControl -> 0
        !v2HintShownForModes.map { it.toInt() }.contains(
            1
        ) && isModeFloatingHint && prevModes.intersect(
            setOf(
                Mode.DEFAULT,
                Mode.SHOW_LOCATIONS,
                Mode.JOY_STICK,
            )
        ).isNotEmpty() -> 1
        !v2HintShownForModes.map { it.toInt() }.contains(
            2
        ) && isModeFloatingHint && hasControl && isRemoteVideoPlaying -> 2
        !v2HintShownForModes.map { it.toInt() }.contains(
            3
        ) && isModeFloatingHint && hasLocationControl -> 3
        // Hint 4 does not check isModeFloatingHint. It needs only SIDE_MENU in the modes, so it
        // can still appear when the host end-meeting mode is present, provided no earlier hint
        // matched.
        !v2HintShownForModes.map { it.toInt() }.contains(
            4
        ) && prevModes.contains(Mode.SIDE_MENU) -> 4
        else -> -1
    }

    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Dismissing a tip adds its id as a string to the presenter's progress; toSet drops
    // duplicates. The when above skips that id once the progress observable reports the new set.
    val clickListener: (id: Int) -> Unit = {
        presenter.v2HintProgress = (presenter.v2HintProgress.plus(it.toString())).toSet()
    }
    // Animates with the default tween between 24dp (drawer closed) and 155dp (drawer open). Only
    // hint 1 uses it, as its start padding in landscape, so that tip moves aside with the drawer.
    val rightState = updateTransition(showDrawer, label = "drawer")
    val rightIcon = rightState.animateDp(
        transitionSpec = { tween() },
        label = "drawerIcon",
    ) { showDrawer ->
        if (showDrawer) 155.dp else 24.dp
    }
    // Each hint has its own string, its own corner or edge alignment, and padding chosen
    // separately for landscape and portrait. The id itself is passed through so the click listener
    // can record it.
    when (hintToShow) {
        0 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_1,
                4,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        end = (if (isLandscape) 87 else 95).dp,
                        bottom = (if (isLandscape) 25 else 98).dp
                    )
                    .align(Alignment.BottomEnd)
            )
        }

        1 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_2,
                7,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        start = if (isLandscape) rightIcon.value else 33.dp,
                        bottom = (if (isLandscape) 79 else 153).dp
                    )
                    .align(Alignment.BottomStart)
            )
        }

        2 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_3,
                if (isLandscape) 5 else 6,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        end = (if (isLandscape) 23 else 0).dp,
                        bottom = (if (isLandscape) 152 else 210).dp
                    )
                    .align(if (isLandscape) Alignment.BottomEnd else Alignment.BottomCenter)
            )
        }

        3 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_4,
                3,
                false,
                clickListener,
                modifier = Modifier
                    .padding(
                        top = (if (isLandscape) 110 else 112).dp,
                        end = (if (isLandscape) 23 else 30).dp
                    )
                    .align(Alignment.TopEnd)
            )
        }

        4 -> {
            FloatingTip(
                hintToShow,
                R.string.meetings_hint_5,
                (if (isLandscape) 4 else 1),
                true,
                clickListener,
                modifier = Modifier
                    .padding(
                        start = (if (isLandscape) 26 else 10).dp,
                        top = (if (isLandscape) 10 else 58).dp
                    )
                    .align(Alignment.CenterStart)
            )
        }

        else -> Box { }
    }
}

// Pill-shaped label that shows the robot's current movement state, with an optional stop button.
@Composable
fun NavigationLabel(
    modifier: Modifier,
    large: Boolean = true,
    rtcResponse: Response? = null,
    allowControl: Boolean,
    presenter: ConferenceFragmentContract.Presenter?,
    controllerName: String? = "",
    emptify: () -> Unit
) {
    // With no movement response there is nothing to report, so an empty Box is emitted and the
    // function returns early.
    if (rtcResponse == null) {
        Box {
        }
        return
    }
    val response = rtcResponse
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Defaults for the pill: translucent black background, no width cap, no icon, no spinner, stop
    // button shown. The when below overwrites them per event, and an empty label at the end hides
    // the pill entirely.
    var backgroundColor = Color(0x4C000000)
    var maxWidth = Dp.Infinity
    var label = ""
    var loading = false
    var icon = 0
    var showEndCall = true

    // Dispatches on the event uri and then on its status. Any uri or status not listed leaves the
    // label empty, so nothing is drawn.
    when (response.uri) {
        "base.event.move.goto.location" -> {
            when (response.status) {
                "calculating" -> {
                    label = stringResource(id = R.string.calculating)
                    loading = true
                }

                "complete" -> {
                    // A completed go-to event is read as a GoToLocationResponse so its location
                    // name can be shown next to a check mark.
                    val goToResponse = rtcResponse as GoToLocationResponse
                    label = goToResponse.location
                    // The constant key means the 2-second countdown starts when this branch enters
                    // composition and is not restarted by recompositions that stay in it. Leaving
                    // the branch cancels it. After the delay, emptify lets the caller clear the
                    // response.
                    LaunchedEffect(key1 = "navigation") {
                        delay(2000)
                        emptify()
                    }
                    icon = R.drawable.ic_checkmark
                }

                "abort" -> {
                    // Only this descriptionId produces a detailed warning message, the warning
                    // background and the automatic clear. Any other abort empties the label and so
                    // hides the pill.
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
                    // While moving, the target location is shown. The literal name "coordinates"
                    // is replaced by the localised point-on-map text, and in landscape the pill is
                    // capped at 240dp wide.
                    label = (response as GoToLocationResponse).location
                    if (label == "coordinates") label =
                        stringResource(id = R.string.point_on_map)
                    if (isLandscape) maxWidth = 240.dp
                    icon = R.drawable.ic_location
                }

                else -> {
                    label = ""
                }
            }
            // Every go-to status keeps the stop button available.
            showEndCall = true
        }

        "base.event.repose" -> {
            when (response.status) {
                "going",
                "start",
                "obstacle detected" -> {
                    // During repositioning the stop button is hidden only when the description is
                    // TURN_COMPLETE. The label stays visible with a spinner.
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
                    // Manual skid-joystick driving shows no stop button while calculating or
                    // moving.
                    showEndCall = false
                }

                "going",
                "start" -> {
                    label = stringResource(id = R.string.manual)
                    showEndCall = false
                }

                "complete",
                "abort" -> {
                    // As with the go-to abort, only this descriptionId shows a warning with an
                    // obstacle icon and clears itself after 2 seconds. Other complete or abort
                    // events empty the label.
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
                    // Follow mode shows its label and icon while starting or tracking, and a
                    // spinner while searching. An obstacle shows the detailed message on the
                    // warning background without any auto-clear.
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
                    // Camera-driven movement leaves showEndCall at its default true while
                    // calculating and moving, unlike the joystick branch.
                    label = stringResource(id = R.string.manual)
                }

                "complete",
                "abort" -> {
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

    // Top padding is 12dp for a large pill in portrait, 0dp for a large pill in landscape, and 2dp
    // for the small pill.
    val notificationPadding = if (large) {
        when {
            isLandscape -> 0.dp
            else -> 12.dp
        }
    } else {
        2.dp
    }

    if (label.isNotEmpty()) {
        Column(
            modifier = Modifier.wrapContentSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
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
                // The icon and the spinner exclude each other: loading shows the spinner, and
                // otherwise a non-zero icon id shows the image. With neither, only the text
                // appears.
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
                // weight with fill = false lets the text shrink to its content but no further than
                // the space left beside the stop button, and the ellipsis cuts longer labels.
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
                // Without movement control the stop button is disabled and drawn at 0.35 alpha
                // instead of being hidden. When there is no stop button, a spacer mirrors the
                // leading one to keep the text centred.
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
                    Spacer(modifier = Modifier.width(if (large) 10.dp else 5.dp))
                }
            }
            // The line naming who controls the movement appears only under a large pill and only
            // for a non-blank name.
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

/**
 * Preview of TranscriptView inside a ConstraintLayout. The when blocks map the percentage to
 * margins and to the third argument: 1 or more gives 100dp margins and 1; 0 to 1 gives 0dp margins
 * and the value itself; 0 or less gives -100dp margins and 0. With 0.65 the result is 0dp margins
 * and 0.65.
 */
@Preview(showBackground = false)
@Composable
fun PreviewMeetingFinalTranscriptView() {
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

/**
 * Same layout and percentage mapping as the previous preview, with the same sample transcription.
 */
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

/**
 * Draws a tiny microphone that fills from the bottom up in proportion to progress on a 0 to 255
 * scale. For example, with an intrinsic height of 15 and progress 85, y is 15 × 170 / 255 = 10.
 * The top 10 units show the empty outline and the bottom 5 show the filled icon. Progress 255
 * shows it fully filled, and 0 shows it empty.
 */
@Composable
fun PercentageMic(progress: Int) {
    val painter = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_meetings_microphone))
    val painterFull = rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_meetings_microphone_full))

    // Changes to progress move the fill edge with the default animation rather than jumping.
    val y by animateFloatAsState(
        targetValue = painter.intrinsicSize.height * (255 - progress) / 255f
    )

    Canvas(modifier = Modifier.size(9.dp, 15.dp)) {
        // The filled icon is drawn first, directly on the canvas, so it shows wherever the empty
        // icon is later erased.
        with(painterFull) {
            draw(
                size = intrinsicSize
            )
        }

        // Draws the empty microphone over the full one and clears it below the current level
        drawWithLayer {
            val layer = this
            with(painter) {
                layer.draw(intrinsicSize)
            }
            // BlendMode.Clear only erases pixels within the layer opened by drawWithLayer. That
            // uncovers the filled icon beneath, instead of punching through to the background.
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
        // Arguments are positional. All callbacks are present and multiList is true, so the full
        // bar is shown, and the trailing empty lambda fills switchCameraCallback, which adds the
        // switch-camera button too.
        CallButtons(
            {},
            {},
            { true },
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

// Side menu: the robot's name and battery, the volume control and the action buttons.
@Composable
fun SideMenu(
    modifier: Modifier,
    robotStateModel: RobotStateModel?,
    presenter: ConferenceFragmentContract.Presenter,
    remoteUserStateList: SnapshotStateList<UserState>? = null,
    editLocationClickListener: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = robotStateModel?.robotName ?: stringResource(id = R.string.temi_name),
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 12.sp
            )
            // A missing level reads as 0 and values are clamped to 0 to 100. Integer division by
            // 10 picks the icon: 47 gives 4 and ic_bt_40, 100 gives ic_bt_100, and 0 to 9 give
            // ic_bt_5. Charging overrides the level icon.
            val batteryLevel = (robotStateModel?.batteryLevel ?: 0).coerceIn(0, 100)
            Image(
                painter = painterResource(
                    if (robotStateModel?.isCharging == true) R.drawable.ic_bt_charging else when (batteryLevel / 10) {
                        in 10..Int.MAX_VALUE -> R.drawable.ic_bt_100
                        9 -> R.drawable.ic_bt_90
                        8 -> R.drawable.ic_bt_80
                        7 -> R.drawable.ic_bt_70
                        6 -> R.drawable.ic_bt_60
                        5 -> R.drawable.ic_bt_50
                        4 -> R.drawable.ic_bt_40
                        3 -> R.drawable.ic_bt_30
                        2 -> R.drawable.ic_bt_20
                        1 -> R.drawable.ic_bt_10
                        0 -> R.drawable.ic_bt_5
                        else -> R.drawable.ic_bt_5
                    }
                ),
                contentDescription = null
            )
            Text(
                text = "$batteryLevel%",
                modifier = Modifier
                    .width(45.dp)
                    .padding(start = 4.dp, end = 8.dp),
                color = Color.White,
                fontSize = 12.sp
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Robot microphone and camera toggles
            if (presenter.compatibleMode.not()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The robot's camera participant is looked up in the remote list. If the list
                    // is null or holds no such user, both flags read as not muted.
                    val localUserState = remoteUserStateList?.firstOrNull {
                        it.isTemiCamera
                    }
                    val isAudioMuted = localUserState?.audioMuted?.value == true
                    val isVideoMuted = localUserState?.videoMuted?.value == true
                    val buttonModifier = Modifier
                        .widthIn(max = 110.dp)
                        .wrapContentWidth()
                        .height(20.dp)
                    SideMenuButton(
                        modifier = buttonModifier,
                        iconRes = R.drawable.ic_meetings_microphone_6,
                        textRes = if (isAudioMuted) R.string.meeting_button_unmute_robot else R.string.meeting_button_mute_robot,
                        checked = isAudioMuted
                    ) {
                        // SideMenuButton hands its current checked value to the callback, so "it"
                        // is the muted state before the tap: muted audio sends audioUnmute, and
                        // unmuted sends audioMute. Video works the same way.
                        presenter.robotMute(if (it) "audioUnmute" else "audioMute")
                    }
                    SideMenuButton(
                        modifier = buttonModifier,
                        iconRes = R.drawable.ic_meetings_cam_15,
                        textRes = if (isVideoMuted) R.string.meeting_button_video_on_robot else R.string.meeting_button_video_off_robot,
                        checked = isVideoMuted
                    ) {
                        presenter.robotMute(if (it) "videoUnmute" else "videoMute")
                    }
                }
            }

            // Robot volume
            val initialValue = robotStateModel?.volume ?: 0
            // Keyed on the robot's reported volume, so a new value from the robot resets the
            // slider. Between reports the saved value holds the user's drag, including across
            // configuration changes.
            var sliderPosition by rememberSaveable(initialValue) { mutableStateOf(initialValue) }
            // The OutlinedButton has an empty click handler and serves only as the rounded frame
            // around the label, icon, slider and value.
            OutlinedButton(
                onClick = {},
                modifier = Modifier
                    .height(40.dp)
                    .width(231.dp)
                    .clip(RoundedCornerShape(50)),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = Color.Black.copy(alpha = 0.3f)
                ),
                border = BorderStroke(1.dp, Color(0xFFC1C1C0)),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp)
            ) {
                Text(
                    fontSize = 14.sp,
                    color = Color.White,
                    text = stringResource(id = R.string.temi_name)
                )
                Spacer(modifier = Modifier.width(6.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_volume_big),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(6.dp))
                // Each drag step truncates to Int. The robot gets the volume only once, when the
                // drag finishes, not on every move.
                Slider(
                    value = sliderPosition.toFloat(),
                    onValueChange = { sliderPosition = it.toInt() },
                    modifier = Modifier.width(110.dp),
                    valueRange = 0f..10f,
                    // Nine stops between the ends: the whole numbers 0 to 10.
                    steps = 9,
                    onValueChangeFinished = { presenter.onSetRemoteVolume(sliderPosition) },
                    colors = SliderDefaults.colors(
                        thumbColor = Color.White,
                        activeTrackColor = Color(0xFF20D199),
                        activeTickColor = Color.Transparent,
                        inactiveTickColor = Color.Transparent
                    )
                )
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = "$sliderPosition",
                    modifier = Modifier.width(20.dp),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Screen control / follow / night mode
            val userProfile by presenter.userProfiles.collectAsState()
            // Each capability is the collected user profile applied to one presenter flag: manual
            // driving, screen control and adding notes.
            val canControl = userProfile.canControl(presenter.canManualDrive)
            val canScreenControl = userProfile.canControl(presenter.canScreenControl)
            val canNotes = userProfile.canControl(presenter.canAddNotes)
            // Screen control is hidden in compatible mode. Because the callback receives the state
            // before the tap, negating it requests the opposite of the current sharing state.
            if (canScreenControl && presenter.compatibleMode.not()) {
                SideMenuButton(
                    iconRes = R.drawable.ic_remote_control,
                    textRes = R.string.create_link_screen_control,
                    checked = robotStateModel?.screenSharing == true,
                    onCheckedChange = {
                        presenter.screenSharing(it.not())
                    }
                )
            }
            if (canControl) {
                // Follow counts as active for a be-with event in start, track, obstacle detected
                // or search, matching the statuses NavigationLabel shows for that event.
                val isFollowing = robotStateModel?.rtcResponse?.uri == "base.event.move.bewith" &&
                        robotStateModel?.rtcResponse?.status in listOf(
                    "start",
                    "track",
                    "obstacle detected",
                    "search"
                )
                SideMenuButton(
                    iconRes = R.drawable.ic_follow,
                    textRes = R.string.btn_telepresence_follow,
                    checked = isFollowing
                ) {
                    // Tapping while following stops the movement; tapping otherwise sends a new
                    // follow request.
                    when (it) {
                        true -> presenter.sendMoveByStopRequest()
                        false -> presenter.sendRequest(FollowRequest())
                    }
                }
            }
            // The night-view button exists only when the robot reports a low-light mode, and each
            // tap requests the opposite of the reported value.
            robotStateModel?.lowLightMode?.let {
                SideMenuButton(
                    iconRes = R.drawable.ic_night_white_20,
                    textRes = R.string.button_night_view,
                    checked = it
                ) {
                    presenter.sendRequest(NightViewRequest(it.not()))
                }
            }
            val context = LocalContext.current
            // The note button needs a call log id, a project id and an organisation id, all
            // non-blank, plus notes permission. UserNoteActivity.start receives the three ids,
            // with empty strings substituted for null.
            if (robotStateModel?.callLogId.isNullOrBlank().not() && presenter.projectId.isNullOrBlank()
                    .not() && presenter.organizationId.isNullOrBlank()
                    .not() && canNotes
            ) {
                SideMenuButton(
                    iconRes = R.drawable.ic_create_user_note,
                    textRes = R.string.button_create_user_note
                ) {
                    Timber.d(
                        "Call log %s, %s, %s",
                        robotStateModel!!.callLogId ?: "",
                        presenter.projectId ?: "",
                        presenter.organizationId ?: ""
                    )
                    UserNoteActivity.start(
                        context,
                        robotStateModel?.callLogId ?: "",
                        presenter.projectId ?: "",
                        presenter.organizationId ?: ""
                    )
                }
            } else {
                // The constant key logs the missing note prerequisites once when this branch
                // enters composition, not on every recomposition.
                LaunchedEffect(key1 = "") {
                    Timber.i(
                        "SideMenu - notes: callLogId ${robotStateModel?.callLogId}, " +
                                "projectId ${presenter.projectId}, orgId ${presenter.organizationId}, canControl $canControl"
                    )
                }
            }
            // If user can drive, allow more controls
            if (canControl && robotStateModel != null) {
                // Patrol
                if (robotStateModel.locations.size >= 3) {
                    LaunchedEffect(key1 = robotStateModel.locations) {
                        Timber.i("SideMenu - locations: ${robotStateModel.locations}")
                    }
                    SideMenuButton(
                        iconRes = R.drawable.ic_patrol,
                        textRes = R.string.locations_menu_patrol,
                        onCheckedChange = {
                            presenter.sendRequest(PatrolRequest())
                        }
                    )
                }

                // Repose
                if (robotStateModel.locationEvent?.request?.canPositioning == true || robotStateModel.locationEvent?.request == null) {
                    SideMenuButton(
                        iconRes = R.drawable.ic_tele_repose,
                        textRes = R.string.location_menu_repose
                    ) {
                        presenter.onReposeClicked()
                    }
                }
            }
            // Edit location
            if (robotStateModel?.allowEditMap == true) {
                if (robotStateModel.locationEvent?.request?.canSaveLocation == true || robotStateModel.locationEvent?.request?.canDeleteLocation == true) {
                    SideMenuButton(
                        iconRes = R.drawable.ic_tele_edit_location,
                        textRes = R.string.meetings_button_edit_location
                    ) {
                        editLocationClickListener.invoke()
                    }
                }
            }
        }
    }
}

/**
 * A pill button with an icon and a one-line label. The tap passes the current checked value, not
 * its negation, so each caller decides the action from the state before the tap. Checked draws a
 * white fill with a black tint and black text; unchecked draws a translucent black fill and white
 * text.
 */
@Composable
private fun SideMenuButton(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
) {
    // A caller-supplied modifier switches the button to its compact layout.
    val small = modifier != Modifier
    OutlinedButton(
        onClick = { onCheckedChange(checked) },
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(50)),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (checked) Color.White else Color.Black.copy(alpha = 0.3f)
        ),
        border = BorderStroke(1.dp, if (checked) Color.White else Color(0xFFC1C1C0)),
        contentPadding = PaddingValues(
            start = if (small) 10.dp else 16.dp,
            top = 0.dp,
            end = if (!small) 21.dp else 10.dp,
            bottom = 0.dp
        )
    ) {
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .then(if (small) Modifier.heightIn(max = 10.dp) else Modifier.size(30.dp))
                .padding(start = 0.dp, top = 0.dp, end = 3.dp, bottom = 0.dp),
            colorFilter = if (checked) ColorFilter.tint(Color.Black) else null
        )
        // The full-size label is upper-cased with Locale.ROOT, so the result does not change with
        // the device language; the compact label keeps its case.
        Text(
            text = if(small) stringResource(id = textRes) else stringResource(id = textRes).uppercase(
                Locale.ROOT),
            color = if (checked) Color.Black else Color.White,
            fontSize = if(small) 10.sp else 18.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * A participant tile: the remote video fills the box, a gradient strip shows the participant's
 * icon and display name, and camera and mic status sit at the bottom-end corner. The mic status is
 * a live level meter via PercentageMic.
 */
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
    // Starts as the given text and is replaced below only when the text decodes as an encoded
    // display name.
    var name = text
    Box(
        modifier = modifier,
    ) {
        // The remote video view is added only while videoMuted.value is false.
        if (!userState.videoMuted.value) {
            // An Android View can have only one parent, so the factory detaches the shared
            // remoteView from any earlier container before giving it to the new TextureViewHolder.
            // This allows the same stream to move between tiles.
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
        // The name strip appears only for non-empty text; the status icons below are drawn in
        // every case.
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

                    val displayNameBase64 = text.split("@").getOrNull(2)?.replace("-", "/")
                    if (!displayNameBase64.isNullOrBlank()) {
                        // Kotlin's String(ByteArray) decodes the bytes as UTF-8. If Base64.decode
                        // throws on malformed input, the whole original text is shown instead.
                        name = try {
                            val decodedBytes = Base64.decode(displayNameBase64, Base64.NO_WRAP)
                            String(decodedBytes)
                        } catch (e: Exception) {
                            text
                        }
                    }
                }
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
                // The cam_off icon is shown when videoMuted.value is true, and the cam icon
                // otherwise.
                Image(
                    painter = painterResource(id = if (userState.videoMuted.value) R.drawable.ic_meetings_cam_off else R.drawable.ic_meetings_cam),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(5.dp))
            Box(
                modifier = Modifier.size(20.dp),
                contentAlignment = Alignment.Center
            ) {
                // The mic-off icon is shown when audioMuted.value is true. Otherwise a level
                // meter driven by micVolume is shown.
                if (userState.audioMuted.value) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_meetings_microphone_off),
                        contentDescription = null
                    )
                } else PercentageMic(micVolume)
            }
        }
    }
}

/**
 * A translucent pill reading the speaker label, the active speaker's name and a live mic meter.
 * The name comes from the robot state for robot audio, from the decoded account for link, mobile
 * and center accounts, and from the matching profile otherwise.
 */
@Composable
fun SpeakerLabel(
    activeSpeaker: UserState,
    micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>,
    activeSpeakerUid: State<Int>,
    robotState: State<RobotStateModel?>?,
    userProfiles: MultipartyViewModel.UserProfiles,
    smallLabel: Boolean = false,
) {
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .height(25.dp)
            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(50))
            .padding(horizontal = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Robot audio is the robot camera or screen user, or an account id made only of digits. A
        // null account id yields null from let, which does not equal true.
        val isRobotAudio =
            activeSpeaker.isTemiCamera || activeSpeaker.isTemiScreen || activeSpeaker.accountId.value?.let {
                TextUtils.isDigitsOnly(
                    it
                )
            } == true
        // The profile is matched by exact equality of agoraUserAccount with the speaker's account
        // id.
        val userProfile =
            userProfiles.profiles.find { it.agoraUserAccount == activeSpeaker.accountId.value }

        // Builds a pair: first is the speaker's volume for the mic meter, second is the text to
        // display.
        val name = run {
            var acc = activeSpeaker.accountId.value ?: ""
            // Looks up the volume entry whose uid equals the active speaker uid. With no match the
            // meter shows 0, and PercentageMic reads the value on its 0 to 255 scale.
            val volume = micVolumes.value.find { it.uid == activeSpeakerUid.value }?.volume ?: 0

            // When the speaker counts as robot audio but no robot state has arrived yet, the
            // default robot name is shown.
            volume to if (isRobotAudio) robotState?.value?.robotName ?: stringResource(id = R.string.temi_name) else {
                val atCount = acc.count { it == '@' }
                // Only an account with exactly two '@' characters and one of the three listed
                // prefixes is decoded. Any other account shows its profile name, falling back to
                // the raw id.
                val isMobile = atCount == 2 && (acc.startsWith("link@") || acc.startsWith("mobile@") || acc.startsWith("center@"))

                if (isMobile) {
                    // The third '@'-separated part carries a Base64 display name with '/' written as '-'
                    val encodedToken = acc.split("@").getOrNull(2)?.replace("-", "/")
                    if (!encodedToken.isNullOrBlank()) {
                        try {
                            // Unlike the video tile, the charset is given explicitly as UTF-8; on
                            // a decode failure acc keeps the raw account id.
                            acc = String(Base64.decode(encodedToken, Base64.NO_WRAP), Charsets.UTF_8)
                        } catch (e: Exception) {
                            // Not valid Base64: keep the raw account id
                        }
                    }
                    acc
                } else {
                    userProfile?.name ?: acc
                }
            }
        }

        Text(
            text = stringResource(R.string.meetings_speaker),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(3.dp))
        // The name is capped at 60dp in the small label and 100dp otherwise, and truncated with an
        // ellipsis beyond that.
        Text(
            modifier = Modifier.widthIn(max = if (smallLabel) 60.dp else 100.dp),
            text = name.second,
            color = Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.width(3.dp))
        PercentageMic(name.first)
    }
}

/**
 * A dark rounded chip with a repeat icon and the switch-to-speaker text; it carries no click
 * handling of its own.
 */
@Composable
fun SwitchToSpeakerView() {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .height(23.dp)
            .background(Color(color = 0xFF545960), RoundedCornerShape(2.dp))
            .padding(horizontal = 5.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_meeting_repeat),
            contentDescription = null,
        )
        Text(
            text = stringResource(R.string.meetings_switch_to_speaker),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * Gesture detectors inside content read the overridden timeouts and touch slop. Any argument left
 * null keeps the value from the enclosing LocalViewConfiguration. For example, passing only
 * touchSlop = 4f leaves the long-press and double-tap timings as they were.
 */
@Composable
fun UpdateViewConfiguration(
    longPressTimeoutMillis: Long? = null,
    doubleTapTimeoutMillis: Long? = null,
    doubleTapMinTimeMillis: Long? = null,
    touchSlop: Float? = null,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalViewConfiguration provides updateViewConfiguration(
            LocalViewConfiguration.current,
            longPressTimeoutMillis,
            doubleTapTimeoutMillis,
            doubleTapMinTimeMillis,
            touchSlop
        ),
        content = content,
    )
}

// Values left null fall back to the given configuration.
private fun updateViewConfiguration(
    viewConfiguration: ViewConfiguration,
    longPressTimeoutMillis: Long?,
    doubleTapTimeoutMillis: Long?,
    doubleTapMinTimeMillis: Long?,
    touchSlop: Float?,
): ViewConfiguration = object : ViewConfiguration {
    // Each getter checks its override on every read and otherwise reads from the configuration
    // captured when the object was created.
    override val longPressTimeoutMillis: Long
        get() = longPressTimeoutMillis ?: viewConfiguration.longPressTimeoutMillis
    override val doubleTapTimeoutMillis: Long
        get() = doubleTapTimeoutMillis ?: viewConfiguration.doubleTapTimeoutMillis
    override val doubleTapMinTimeMillis: Long
        get() = doubleTapMinTimeMillis ?: viewConfiguration.doubleTapMinTimeMillis
    override val touchSlop: Float
        get() = touchSlop ?: viewConfiguration.touchSlop
}

// Runs block inside a separate canvas layer.
private fun DrawScope.drawWithLayer(block: DrawScope.() -> Unit) = with(drawContext.canvas.nativeCanvas) {
    // saveLayer with a null bounds and null paint opens an offscreen layer over the whole canvas.
    // restoreToCount then merges it back, so blend modes used in block act only on what block
    // drew.
    val checkPoint = saveLayer(null, null)
    block()
    restoreToCount(checkPoint)
}

/**
 * Returns a composable that takes the click callback. It draws a 21dp button with a green border
 * whose text is the string resource res, and res is resolved when the composable runs.
 */
fun buttonFactory(res: Int): @Composable (clickCallback: () -> Unit) -> Unit = @Composable {
    Button(
        onClick = it,
        contentPadding = PaddingValues(horizontal = 9.dp, vertical = 0.dp),
        modifier = Modifier.size(21.dp),
        border = BorderStroke(1.dp, colorResource(id = R.color.green)),
    ) {
        Text(text = stringResource(id = res))
    }
}

/**
 * Remembers a SnapshotStateList that survives configuration changes. It is saved as a plain list
 * and rebuilt as a new state list on restore. The elements are used only on first creation, and
 * they must be of a type the saved state can store.
 */
@Composable
fun <T> rememberMutableStateListOf(vararg elements: T): SnapshotStateList<T> = rememberSaveable(
    saver = listSaver(
        save = { it.toList() },
        restore = { it.toMutableStateList() },
    ),
) {
    elements.toList().toMutableStateList()
}

fun Modifier.fling(
    threshold: Float = 1_000f,
    touchSlop: Float = 16f,
    onFling: (dx: Float, dy: Float, flingDirection: Int) -> Unit
) = composed {
    // The detector outlives recompositions, so a drag in progress goes on, and it calls the
    // latest callback.
    val currentOnFling by rememberUpdatedState(onFling)
    // The detector lambda is rebuilt only when touchSlop or threshold changes. pointerInput is
    // keyed on that lambda, so only such a change restarts gesture detection.
    val flingDetector: suspend PointerInputScope.() -> Unit = remember(touchSlop, threshold) {
        {
            // The tracker and totals live inside the detector's coroutine. They are reset at each
            // drag start, so every gesture is measured on its own.
            val velocityTracker = VelocityTracker()
            var totalX = 0f
            var totalY = 0f
            detectDragGestures(
                onDragStart = {
                    velocityTracker.resetTracking()
                    totalX = 0f
                    totalY = 0f
                },
                onDragEnd = {
                    val velocity = velocityTracker.calculateVelocity()
                    // A fling along the axis that moved most; direction codes as in triangleShape
                    if (abs(totalX) > abs(totalY)) {
                        // The dominant axis must move more than touchSlop and have a speed above
                        // threshold. For example, a drag of 120 right and 30 up with an x velocity
                        // of 1500 against the default 1000 calls onFling(120, -30, 4). Rightward
                        // gives 4, leftward 2, downward 1 and upward 3. A slow or short drag
                        // reports nothing.
                        if (abs(totalX) > touchSlop && abs(velocity.x) > threshold) {
                            currentOnFling(totalX, totalY, if (totalX > 0) 4 else 2)
                        }
                    } else if (abs(totalY) > touchSlop && abs(velocity.y) > threshold) {
                        currentOnFling(totalX, totalY, if (totalY > 0) 1 else 3)
                    }
                }
            ) { change, dragAmount ->
                velocityTracker.addPosition(change.uptimeMillis, change.position)
                totalX += dragAmount.x
                totalY += dragAmount.y
            }
        }
    }
    pointerInput(key1 = flingDetector, block = flingDetector)
}

/**
 * BigDecimal division at the dividend's scale of zero, rounding away from zero: 7 / 2 gives 4, 6 /
 * 2 gives 3, and -7 / 2 gives -4. A zero divisor throws ArithmeticException.
 */
fun roundUpDivide(dividend: Int, divisor: Int) =
    BigDecimal(dividend).divide(BigDecimal(divisor), RoundingMode.UP).toInt()

// Direction codes 1..4; any other value leaves the path empty
fun triangleShape(flagDirection: Int) = GenericShape { (width, height), _ ->
    when (flagDirection) {
        1 -> {
            // Code 1: the apex is at the top centre and the base runs along the bottom edge. The
            // third side closes when the shape is filled.
            moveTo(width / 2, 0f)
            lineTo(width, height)
            lineTo(0f, height)
        }
        2 -> {
            // Code 2: the apex is at the middle of the right edge and the base is the left edge.
            moveTo(width, height / 2)
            lineTo(0f, height)
            lineTo(0f, 0f)
        }
        3 -> {
            // Code 3: the apex is at the bottom centre and the base is the top edge.
            moveTo(width / 2, height)
            lineTo(0f, 0f)
            lineTo(width, 0f)
        }
        4 -> {
            // Code 4: the apex is at the middle of the left edge and the base is the right edge.
            moveTo(0f, height / 2)
            lineTo(width, height)
            lineTo(width, 0f)
        }
    }
}
