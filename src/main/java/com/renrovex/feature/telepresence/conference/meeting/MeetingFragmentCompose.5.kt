package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrovex.R
import com.renrovex.data.launcherconnection.model.requests.FollowRequest
import com.renrovex.data.launcherconnection.model.requests.NightViewRequest
import com.renrovex.data.launcherconnection.model.requests.PatrolRequest
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.feature.telepresence.conference.usernote.UserNoteActivity
import com.renrovex.temitelepresence.model.UserState
import timber.log.Timber

// Side menu: the robot's name and battery, the volume control and the action buttons.
@Composable
private fun SideMenu(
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
            // Without a robot state the default robot name is shown.
            Text(
                text = robotStateModel?.robotName ?: stringResource(id = R.string.temi_name),
                modifier = Modifier.weight(1f),
                color = Color.White,
                fontSize = 12.sp
            )
            // Battery is clamped to 0..100, so batteryLevel / 10 is always 0..10. For example, 47
            // gives 4 and shows ic_bt_40, 100 gives 10 and shows ic_bt_100, and 0..9 shows
            // ic_bt_5. The charging icon takes priority over every level.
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
            // The fixed width keeps the row layout steady as the percentage changes between one
            // and three digits.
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
                    // The robot's own stream is the first user flagged isTemiCamera. With no such
                    // user, or a null state value, audio and video both read as off.
                    val localUserState = remoteUserStateList?.firstOrNull {
                        it.isTemiCamera
                    }
                    val isAudioEnabled = localUserState?.audioEnabled?.value == true
                    val isVideoEnabled = localUserState?.videoEnabled?.value == true
                    // Both toggles share one modifier, so each is capped at 110 dp wide and 20 dp
                    // tall.
                    val buttonModifier = Modifier
                        .widthIn(max = 110.dp)
                        .wrapContentWidth()
                        .height(20.dp)
                    SideMenuButton(
                        modifier = buttonModifier,
                        iconRes = R.drawable.ic_meetings_microphone_6,
                        textRes = if (isAudioEnabled) R.string.meeting_button_unmute_robot else R.string.meeting_button_mute_robot,
                        checked = isAudioEnabled
                    ) {
                        presenter.robotMute(if (it) "audioUnmute" else "audioMute")
                    }
                    SideMenuButton(
                        modifier = buttonModifier,
                        iconRes = R.drawable.ic_meetings_cam_15,
                        textRes = if (isVideoEnabled) R.string.meeting_button_video_on_robot else R.string.meeting_button_video_off_robot,
                        checked = isVideoEnabled
                    ) {
                        presenter.robotMute(if (it) "videoUnmute" else "videoMute")
                    }
                }
            }

            // Robot volume
            val initialValue = robotStateModel?.volume ?: 0
            // The slider state is keyed on the reported volume, so a new volume from the robot
            // resets it. Otherwise the dragged position survives recomposition and saved-state
            // restore.
            var sliderPosition by rememberSaveable(initialValue) { mutableStateOf(initialValue) }
            // onClick does nothing here; the button only supplies the rounded outlined frame
            // around the volume row.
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
                // Each drag step truncates to Int. The robot gets changeVolume only once, when the
                // drag finishes, not on every move.
                Slider(
                    value = sliderPosition.toFloat(),
                    onValueChange = { sliderPosition = it.toInt() },
                    modifier = Modifier.width(110.dp),
                    valueRange = 0f..10f,
                    steps = 10,
                    onValueChangeFinished = { presenter.changeVolume(sliderPosition) },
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
            // Manual driving permission also gates follow, patrol and repose below.
            val canControl = userProfile.canControl(presenter.canManualDrive)
            val canScreenControl = userProfile.canControl(presenter.canScreenControl)
            val canNotes = userProfile.canControl(presenter.canAddNotes)
            // Screen control is hidden in compatible mode. The callback sends the inverse of the
            // flag it receives.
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
                // The robot counts as following only for the bewith move event while in one of
                // these statuses. Any other status shows the button unchecked.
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
                    // A true flag sends a stop request and a false flag starts following.
                    when (it) {
                        true -> presenter.sendMoveByStopRequest()
                        false -> presenter.sendRequest(FollowRequest())
                    }
                }
            }
            // The night-view button appears only when the robot reports a low-light mode; null
            // hides it. The request asks for the opposite of the current mode.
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
            // The notes button needs callLogId, projectId and organizationId all non-blank, plus
            // the add-notes permission. An empty or whitespace id counts as missing.
            if (robotStateModel?.callLogId.isNullOrBlank().not() && presenter.projectId.isNullOrBlank()
                    .not() && presenter.organizationId.isNullOrBlank()
                    .not() && canNotes
            ) {
                SideMenuButton(
                    iconRes = R.drawable.ic_create_user_note,
                    textRes = R.string.button_create_user_note
                ) {
                    // robotStateModel cannot be null here, because the enclosing condition
                    // required a non-blank callLogId from it.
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
                // The key is constant, so this logs once while this branch stays in composition,
                // not on every recomposition.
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
                    // Patrol is offered only with at least three saved locations. The list is
                    // logged again only when it changes.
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
                    // Repose is shown when the robot reports no location request at all, or one
                    // that allows positioning.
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
                // Editing needs save or delete permission on the location request. A missing
                // request hides the button, unlike repose.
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
