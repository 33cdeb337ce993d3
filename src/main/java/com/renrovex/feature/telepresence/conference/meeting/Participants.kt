/*
 * Draws the in-call participants page and its two sub-pages: inviting contacts, and handing over
 * the host role. Participants collects userProfilesFlow and works out from it whether the local
 * user hosts, who is in the waiting room, and the sorted list of people in the call. The page mode
 * held in local state then picks which page is composed. Actions go to the nullable
 * MultipartyViewModel (admit, deny, kick, mute, invite, assign host), so each one is skipped when
 * it is null. ParticipantItem only sets the shared kickUser state; Participants shows the
 * confirmation dialog for it and clears it.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import android.util.Base64
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.renrovex.R
import com.renrovex.common.utils.StringUtils
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.feature.telepresence.landingpage.LandingPageUIState
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler
import kotlinx.coroutines.flow.StateFlow
import java.util.Locale

/**
 * The participants page: the waiting room (for the host of a hosted meeting) and the people in the
 * call, with their mic and camera state. On the landing page (uiState set) only the local user is
 * listed and no host controls are offered. onParticipantsClicked closes the page.
 * pageMode INVITE is the invite page (contacts to search and pick); ASSIGN_AND_LEAVE is the host's
 * pick of the next host before leaving, after which endCallCallback ends the call.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun Participants(
    currentUserState: UserState,
    remoteUserStateList: SnapshotStateList<UserState>?,
    robotState: State<RobotStateModel?>?,
    micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>?,
    userProfilesFlow: StateFlow<MultipartyViewModel.UserProfiles>,
    multipartyViewModel: MultipartyViewModel?,
    uiState: LandingPageUIState? = null,
    muteRobotCallback: ((String) -> Unit)? = null,
    pageMode: ParticipantPageMode = ParticipantPageMode.DEFAULT,
    stateShift: ((Mode) -> Unit)? = null,
    endCallCallback: (() -> Unit)? = null,
    onParticipantsClicked: () -> Unit,
) {
    // The State object itself is also handed to AssignHostPage, so that page reads the latest
    // profiles whenever it recomposes.
    val userProfilesState = userProfilesFlow.collectAsState()
    val userProfiles by userProfilesState
    // Keyed on pageMode, so a new pageMode from the caller resets it. AssignHostPage receives it
    // as a MutableState and can change it without the caller knowing.
    val mode = remember(pageMode) { mutableStateOf(pageMode) }
    // In landscape neither header folds and both sections always show (see the conditions below).
    val isLand = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Host controls belong to the meeting only, never to the landing page.
    val isHost = uiState == null && userProfiles.hostOfHostedMeeting
    // Non-hosts get an empty list, which hides the whole waiting-room section.
    val waitingRoomList = if (isHost) userProfiles.profiles.filter { it.isWaitingRoom() } else emptyList()
    // True only for a host with at least one person waiting. It decides both whether the waiting
    // room is shown and whether the participants header can fold.
    val iamHostAndWaitingRoom = isHost && waitingRoomList.isNotEmpty()
    // rememberSaveable keeps the fold state across configuration changes such as rotation. Both
    // sections start unfolded.
    val participantsFolded = rememberSaveable { mutableStateOf(false) }
    val waitingRoomFolded = rememberSaveable { mutableStateOf(false) }
    // With multipartyViewModel null the right side is null, so the robot's streams are not tagged
    // as host by this flag unless hostUserAccount is null too.
    val robotIsHost = userProfiles.hostUserAccount == multipartyViewModel?.robotId
    // The participant (account, name) the host is asked to remove from the meeting.
    val kickUser = remember { mutableStateOf<Pair<String, String>?>(null) }

    // Same order as the grid: host, temi camera or screen, the local user, then the rest by uid.
    val userStates = ((remoteUserStateList ?: emptyList<UserState>()) + currentUserState)
        .distinctBy { it.uid }
        .sortedBy { userState ->
            val profile = userProfiles.profiles.firstOrNull { it.isAccountOf(userState.accountId.value) }
            // The local user (uid 0) counts as host when the host of the hosted meeting is the
            // local user, even without a matching profile.
            val host = profile?.isHost() == true || (userProfiles.hostOfHostedMeeting && userState.uid == 0)
            // Sort keys: host 0, robot camera or screen 1, local user 2, everyone else their uid
            // but at least 3. For example, the local user (not host), a robot camera stream, uid 5
            // and uid 2 get keys 2, 1, 5 and 3, giving the order robot, local, uid 2, uid 5. Uids
            // 1 to 3 all get key 3, and sortedBy is stable, so ties keep their input order.
            // distinctBy keeps the first entry per uid, so a remote entry wins over
            // currentUserState.
            when {
                host -> 0
                userState.isTemiCamera || userState.isTemiScreen -> 1
                userState.uid == 0 -> 2
                else -> userState.uid.coerceAtLeast(3)
            }
        }

    // Side padding is 40dp in landscape and 20dp in portrait.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(horizontal = if (isLand) 40.dp else 20.dp),
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 20.dp)
                .padding(vertical = 16.dp)
                .clickable {
                    // The invite page goes back to the list; the list and the host's pick close.
                    if (mode.value == ParticipantPageMode.INVITE) stateShift?.invoke(Mode.USERS) else onParticipantsClicked()
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painterResource(R.drawable.ic_meetings_back), contentDescription = null)
            Text(
                modifier = Modifier.padding(start = 5.dp),
                text = stringResource(id = R.string.meetings_main_view),
                color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Normal
            )
        }
        // The invite page replaces the list. return@Column stops composing the rest of the Column,
        // but the kick dialog after the Column is still composed.
        if (mode.value == ParticipantPageMode.INVITE) {
            // When the page finishes, it goes back to Mode.USERS through stateShift. With
            // stateShift null, the page stays open.
            InvitePage(userProfiles, multipartyViewModel) { stateShift?.invoke(Mode.USERS) }
            return@Column
        }
        // Both assign modes share one page. The mode state is passed along so the result callback
        // can read or change it.
        if (mode.value == ParticipantPageMode.ASSIGN_HOST || mode.value == ParticipantPageMode.ASSIGN_AND_LEAVE) {
            AssignHostPage(remoteUserStateList, userProfilesState, multipartyViewModel, mode) {
                // Only the "end" result acts here, by ending the call. Any other value is ignored.
                if (it == "end") endCallCallback?.invoke()
            }
            return@Column
        }
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(15.dp),
        ) {
            // Shown only to a host while someone is waiting.
            if (iamHostAndWaitingRoom) {
                item {
                    WaitingRoomHeader(iamHostAndWaitingRoom, isLand, waitingRoomFolded, waitingRoomList)
                }
                // In landscape the rows always show whatever the folded flag says, because the
                // header cannot be toggled there.
                if (!waitingRoomFolded.value || isLand) {
                    items(waitingRoomList.size) { index ->
                        WaitingRoomItem(waitingRoomList[index], isLand, multipartyViewModel)
                    }
                    item {
                        // One tap admits everyone in the list at once through the view model.
                        Button(
                            onClick = { multipartyViewModel?.admitAll() },
                            modifier = Modifier.height(21.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.3f)),
                            border = BorderStroke(1.dp, colorResource(R.color.green)),
                            contentPadding = PaddingValues(horizontal = 9.dp),
                        ) {
                            Text(
                                text = stringResource(id = R.string.meeting_waiting_room_admit_all),
                                color = colorResource(R.color.green),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                }
            }
            item {
                // The count is userStates.size, so it includes the local user and each robot
                // stream.
                ParticipantsHeader(iamHostAndWaitingRoom, isLand, participantsFolded, userStates.size)
            }
            // The list is hidden only when it is folded, in portrait, and while a waiting room is
            // shown. If the waiting room empties while folded, the list appears again and the
            // header stops being foldable, even though the flag stays true.
            if (!participantsFolded.value || isLand || !iamHostAndWaitingRoom) {
                // hostControls is isHost, so the mute and kick controls never appear on the
                // landing page.
                items(userStates.size) { index ->
                    ParticipantItem(
                        userState = userStates[index],
                        robotState = robotState,
                        robotIsHost = robotIsHost,
                        userProfiles = userProfiles,
                        hostControls = isHost,
                        isLand = isLand,
                        micVolumes = micVolumes,
                        multipartyViewModel = multipartyViewModel,
                        muteRobotCallback = muteRobotCallback,
                        kickUser = kickUser,
                    )
                }
            }
            // The invite button is offered only inside a meeting and only when a mode switcher was
            // given.
            if (uiState == null && stateShift != null) {
                item {
                    Button(
                        onClick = { stateShift(Mode.INVITE_PARTICIPANTS) },
                        colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.3f)),
                        border = BorderStroke(1.dp, Color.White),
                    ) {
                        Text(text = stringResource(id = R.string.meeting_invite), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Normal)
                    }
                }
            }
        }
    }
    // The dialog stays up while kickUser is set. Dismissing, confirming (after kick is called) and
    // cancelling all clear it.
    kickUser.value?.let { (account, name) ->
        AlertDialog(
            onDismissRequest = { kickUser.value = null },
            text = { Text(text = name) },
            confirmButton = {
                TextButton(onClick = {
                    multipartyViewModel?.kick(account)
                    kickUser.value = null
                }) {
                    Text(
                        text = stringResource(id = R.string.meeting_participant_kick_confirm),
                        color = colorResource(R.color.red),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { kickUser.value = null }) {
                    Text(text = stringResource(id = R.string.cancel), fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            },
        )
    }
}

/**
 * Header of the waiting room list: how many are waiting; the host folds it in portrait.
 */
@Composable
private fun WaitingRoomHeader(
    iamHostAndWaitingRoom: Boolean,
    isLand: Boolean,
    waitingRoomFolded: MutableState<Boolean>,
    waitingRoomList: List<TeleV3Api.Participant>,
) {
    // This header is composed only when iamHostAndWaitingRoom is true, so foldable here really
    // depends on portrait orientation alone.
    FoldableHeader(
        text = stringResource(R.string.meetings_waiting_room_counter, waitingRoomList.size),
        foldable = iamHostAndWaitingRoom && !isLand,
        folded = waitingRoomFolded,
        background = Color.White,
        textColor = Color.Black,
    )
}

/**
 * Header of the participants list: how many are in the call; folds only while a waiting room is
 * shown, in portrait.
 */
@Composable
private fun ParticipantsHeader(
    iamHostAndWaitingRoom: Boolean,
    isLand: Boolean,
    participantsFolded: MutableState<Boolean>,
    totalItems: Int,
) {
    // Foldable only in portrait while a waiting room is shown. Otherwise the count is a plain
    // label without a chevron.
    FoldableHeader(
        text = stringResource(R.string.meetings_participants_counter, totalItems),
        foldable = iamHostAndWaitingRoom && !isLand,
        folded = participantsFolded,
        background = Color.Black,
        textColor = Color.White,
    )
}

/**
 * The folded state belongs to the caller. The header only flips it on tap, and only when foldable
 * is true; the caller decides what to hide. The chevron turns -90° while folded and points down
 * while open.
 */
@Composable
private fun FoldableHeader(
    text: String,
    foldable: Boolean,
    folded: MutableState<Boolean>,
    background: Color,
    textColor: Color,
) {
    // When it is not foldable, the empty Modifier leaves the row without a click handler.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .then(if (foldable) Modifier.clickable { folded.value = !folded.value } else Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width left over by the chevron.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        if (foldable) {
            Image(
                painter = painterResource(id = R.drawable.ic_chevron_down_16),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .padding(4.dp)
                    .rotate(if (folded.value) -90f else 0f)
            )
        }
    }
}

/**
 * A participant waiting for admission, with admit and deny buttons for the host.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun WaitingRoomItem(
    participant: TeleV3Api.Participant,
    isLand: Boolean,
    multipartyViewModel: MultipartyViewModel?,
) {
    // Each row is one entry from the host's waiting-room list. Both buttons send that entry's
    // agoraUserAccount.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Waiting participants are always drawn as people, never with the robot icon.
        Avatar(participant.name, participant.profileImage, isRobot = false)
        Text(
            text = participant.name,
            color = Color.White,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier.weight(1f)
        )
        // Admits this one person. admitAll in Participants covers the whole list.
        Button(
            onClick = { multipartyViewModel?.admit(participant.agoraUserAccount) },
            modifier = Modifier.height(21.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.3f)),
            border = BorderStroke(1.dp, Color.White),
            contentPadding = PaddingValues(),
        ) {
            Icon(painter = painterResource(id = R.drawable.ic_check), contentDescription = null, tint = Color.White)
        }
        // Refuses this person's admission.
        Button(
            onClick = { multipartyViewModel?.deny(participant.agoraUserAccount) },
            modifier = Modifier.height(21.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.3f)),
            border = BorderStroke(1.dp, colorResource(id = R.color.green)),
            contentPadding = PaddingValues(),
        ) {
            Icon(painter = painterResource(id = R.drawable.ic_close), contentDescription = null, tint = Color.White)
        }
        // The same trailing portrait spacer as ParticipantItem rows, so the right edges of the two
        // lists line up.
        if (!isLand) Spacer(modifier = Modifier.width(10.dp))
    }
}

/**
 * Round avatar: the robot icon for the robot's streams, else the initials under the profile image.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun Avatar(name: String, profileImage: String?, isRobot: Boolean) {
    // Only people get the round dark background. The robot icon is drawn unclipped on no
    // background.
    Box(
        modifier = Modifier
            .size(45.dp)
            .then(
                if (!isRobot) Modifier.clip(RoundedCornerShape(50)).background(Color(0xFF232323)) else Modifier
            )
    ) {
        if (isRobot) {
            Image(
                painter = painterResource(id = R.drawable.ic_temi_white_45),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center)
            )
        } else {
            // The initials are drawn first and stay visible when there is no image.
            Text(
                text = StringUtils.getInitialLetters(name).uppercase(Locale.ROOT),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // The Box stacks its children in order, so a loaded image is drawn over the initials.
            // A null or blank URL leaves only the initials.
            if (!profileImage.isNullOrBlank()) {
                GlideImage(
                    model = profileImage,
                    contentDescription = null,
                    modifier = Modifier.size(45.dp),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * One person in the call: avatar, name (the local user as "self", hosts tagged), mic level and
 * camera state. The host may mute others' mic or camera; the robot is muted through
 * muteRobotCallback. The host's own row carries the mute-all, video-all and control-all buttons.
 */
@Composable
private fun ParticipantItem(
    userState: UserState,
    robotState: State<RobotStateModel?>?,
    robotIsHost: Boolean,
    userProfiles: MultipartyViewModel.UserProfiles,
    hostControls: Boolean,
    isLand: Boolean,
    micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>?,
    multipartyViewModel: MultipartyViewModel?,
    muteRobotCallback: ((String) -> Unit)?,
    kickUser: MutableState<Pair<String, String>?>,
) {
    // The account id can be null; the code below falls back to an empty name or the profile.
    val accountId = userState.accountId.value
    val isRobotVideo = userState.isTemiCamera || userState.isTemiScreen
    val profile = userProfiles.profiles.firstOrNull { it.isAccountOf(accountId) }
    // Only the local user's own row can be the "self host" row, and only when the local user hosts
    // the hosted meeting.
    val isSelfHost = userProfiles.hostOfHostedMeeting && userState.uid == 0
    // A row is tagged as host in three cases: its profile says so, it is the self host, or it is a
    // robot stream while the robot hosts.
    val isUserHost = profile?.isHost() == true || isSelfHost || (isRobotVideo && robotIsHost)

    // Guests carry their name Base64-encoded in the third part of the account id.
    var displayName = if (isRobotVideo) robotState?.value?.robotName ?: "" else accountId ?: ""
    // Only non-robot ids with one of these three prefixes are decoded; any other account id is
    // shown as it is.
    if (!isRobotVideo && (displayName.startsWith("link@") || displayName.startsWith("mobile@") || displayName.startsWith("center@"))) {
        // The id is split on "@" and the third piece is taken. For "mobile@a@b" that gives "b". An
        // id with fewer than three pieces gives null and stays undecoded. Each "-" is turned into
        // "/" before decoding.
        val base64 = displayName.split("@").getOrNull(2)?.replace("-", "/")
        if (!base64.isNullOrBlank()) {
            // Base64.decode throws IllegalArgumentException on bad input; catching it leaves
            // displayName as the raw account id.
            try {
                displayName = String(Base64.decode(base64, Base64.NO_WRAP), Charsets.UTF_8)
            } catch (e: Exception) {
                // keep the undecoded name
            }
        }
    }
    // A matching profile name takes precedence over the name derived from the account id.
    val name = profile?.name ?: displayName

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Robot camera and screen streams get the robot icon instead of initials.
            Avatar(name, profile?.profileImage, isRobotVideo)
            // The local user is always shown by the self label (in green), never by name.
            var label = if (userState.uid == 0) stringResource(id = R.string.meetings_user_self) else name
            if (isUserHost) {
                label += " " + stringResource(id = R.string.meeting_participant_host_tag)
            }
            // The label starts at 12sp and shrinks by 1sp per overflowing layout: 12, 11, … 7,
            // then 6. At 6sp it stops and draws, using an ellipsis on one line if it still does
            // not fit.
            AutoResizeText(
                text = label,
                fontSizeRange = FontSizeRange(6.sp, 12.sp),
                modifier = Modifier.weight(1f),
                color = if (userState.uid == 0) colorResource(id = R.color.green) else Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // A set audioMuted / videoMuted flag is shown as off, as in the video tiles.
        val micOff = userState.audioMuted.value
        // Both flags are read from state, so the row recomposes when a user mutes or unmutes.
        val camOff = userState.videoMuted.value
        // The profile's agoraUserAccount is preferred; without a profile the raw account id is
        // used.
        val userAccount = profile?.agoraUserAccount ?: accountId
        // Commands are offered only to a host, never on the local user's own row, and only when an
        // account is known. Every `userAccount!!` below runs only behind this check.
        val canCommand = hostControls && userState.uid != 0 && userAccount != null
        // For a person, the mic can be tapped only while it is on: the host may mute but not
        // unmute. For a robot stream it toggles both ways.
        Box(
            modifier = Modifier
                .size(20.dp)
                .then(
                    if (canCommand && (isRobotVideo || !micOff)) Modifier.clickable {
                        if (isRobotVideo) {
                            // The robot command is chosen from the current state: a muted mic
                            // sends "audioUnmute", an open one sends "audioMute".
                            muteRobotCallback?.invoke(if (micOff) "audioUnmute" else "audioMute")
                        } else {
                            // A single-account list, so only this participant is muted.
                            multipartyViewModel?.muteParticipants(TeleV3Api.ParticipantCommand.MUTE_AUDIO, listOf(userAccount!!))
                        }
                    } else Modifier
                ),
            contentAlignment = Alignment.Center
        ) {
            if (micOff) {
                Image(painter = painterResource(id = R.drawable.ic_meetings_microphone_off), contentDescription = null)
            } else {
                // The level comes from the volume entry whose uid matches this row. With no entry,
                // or no volume state, it shows 0.
                PercentageMic(micVolumes?.value?.firstOrNull { it.uid == userState.uid }?.volume ?: 0)
            }
        }
        // Same rules as the mic: for a person the camera can only be turned off; for the robot it
        // toggles.
        Box(
            modifier = Modifier
                .size(20.dp)
                .then(
                    if (canCommand && (isRobotVideo || !camOff)) Modifier.clickable {
                        if (isRobotVideo) {
                            muteRobotCallback?.invoke(if (camOff) "videoUnmute" else "videoMute")
                        } else {
                            multipartyViewModel?.muteParticipants(TeleV3Api.ParticipantCommand.MUTE_VIDEO, listOf(userAccount!!))
                        }
                    } else Modifier
                )
                .padding(start = 5.dp),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = if (camOff) R.drawable.ic_meetings_cam_off else R.drawable.ic_meetings_cam),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
        }
        // The kick menu is offered only for people, never for robot streams.
        if (canCommand && !isRobotVideo) {
            // The host's menu for another participant: remove from the meeting.
            Image(
                painter = painterResource(id = R.drawable.ic_meetings_3_dots),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .clickable { kickUser.value = userAccount!! to name }
                    .padding(start = 5.dp),
            )
        }
        // Leaves a gap at the right edge in portrait only.
        if (!isLand) {
            Spacer(modifier = Modifier.width(10.dp))
        }
    }
    // These buttons appear under the local user's row, and only when that user hosts the meeting
    // (never on the landing page).
    if (hostControls && isSelfHost) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, bottom = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)
        ) {
            // The tap asks for the opposite of the current flag. Label and colours change only
            // when userProfiles.muteAll changes, not on the tap itself.
            val muteAll = userProfiles.muteAll
            HostControlButton(muteAll, { multipartyViewModel?.muteAll(!muteAll) }) {
                HostControlLabel(
                    if (muteAll) R.string.meeting_host_control_release_mute_all else R.string.meeting_host_control_mute_all,
                    muteAll,
                    FontSizeRange(5.sp, 8.sp),
                )
            }
            // Same pattern as mute-all, driven by muteVideoAll.
            val muteVideoAll = userProfiles.muteVideoAll
            HostControlButton(muteVideoAll, { multipartyViewModel?.muteVideoAll(!muteVideoAll) }) {
                HostControlLabel(
                    if (muteVideoAll) R.string.meeting_host_control_video_on_all else R.string.meeting_host_control_video_off_all,
                    muteVideoAll,
                    FontSizeRange(5.sp, 8.sp),
                )
            }
            // Same pattern, but the label may shrink down to 3sp instead of 5sp.
            val controlAll = userProfiles.controlAllValue
            HostControlButton(controlAll, { multipartyViewModel?.controlAll(!controlAll) }) {
                HostControlLabel(
                    if (controlAll) R.string.meeting_host_control_control_off_all else R.string.meeting_host_control_control_on_all,
                    controlAll,
                    FontSizeRange(3.sp, 8.sp),
                )
            }
        }
    }
}

/**
 * White while its setting is on, gray while off.
 */
@Composable
private fun RowScope.HostControlButton(checked: Boolean, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    // weight(1f) shares the row equally among the buttons, each at least 80dp wide. The 20dp
    // height with 2dp side padding leaves little room, which is why the labels auto-resize.
    Button(
        onClick = onClick,
        modifier = Modifier
            .height(20.dp)
            .weight(1f)
            .widthIn(min = 80.dp),
        colors = ButtonDefaults.buttonColors(containerColor = if (checked) Color.White else Color.Gray),
        border = BorderStroke(1.dp, Color.White),
        contentPadding = PaddingValues(horizontal = 2.dp),
        content = content,
    )
}

/**
 * text is a string resource id. The colours invert with HostControlButton: black on the white "on"
 * button, white on the gray "off" one.
 */
@Composable
private fun HostControlLabel(text: Int, checked: Boolean, fontSizeRange: FontSizeRange) {
    AutoResizeText(
        text = stringResource(text),
        fontSizeRange = fontSizeRange,
        color = if (checked) Color.Black else Color.White,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}

/**
 * The search field of the invite and assign-host pages, at most 50 characters.
 */
@Composable
private fun SearchField(searchText: MutableState<String>) {
    // Used by both the invite and assign pages, each with its own state. The decoration wraps the
    // inner field in InviteUserSearchField, which receives the same state.
    BasicTextField(
        value = searchText.value,
        onValueChange = InviteUserSearchTextUpdater(searchText),
        singleLine = true,
        textStyle = TextStyle(color = Color.White, fontSize = 12.sp),
        modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
        decorationBox = { innerTextField -> Box(Modifier.fillMaxWidth()) { InviteUserSearchField(searchText, innerTextField) } },
    )
}

/**
 * The invite page: the contacts that can be invited, searched by name; a tap picks one (the picked
 * ones are listed first, a tap there drops them), and Invite sends the invitations.
 */
@Composable
private fun androidx.compose.foundation.layout.ColumnScope.InvitePage(
    userProfiles: MultipartyViewModel.UserProfiles,
    multipartyViewModel: MultipartyViewModel?,
    done: () -> Unit,
) {
    // Keyed on Unit, so it runs once each time the page enters composition, not on every
    // recomposition. Leaving the page and returning fetches again.
    LaunchedEffect(Unit) { multipartyViewModel?.fetchContactsForInvitation() }
    // Search text and selection live only while the page is composed; going back to the list
    // forgets them.
    val searchText = remember { InviteUserSearchTextState() }
    val selectedUserIds = remember { mutableStateListOf<String>() }
    SearchField(searchText)
    // Selected users keep the order of inviteUsers. An id that is no longer in inviteUsers is not
    // shown but stays in selectedUserIds.
    val selectedUsers = userProfiles.inviteUsers.filter { it.temiId in selectedUserIds }
    // The search filters only unselected contacts, so picked ones stay visible whatever the query.
    // An empty query matches everyone.
    val filteredList = userProfiles.inviteUsers.filter {
        it.temiId !in selectedUserIds && it.username.contains(searchText.value, ignoreCase = true)
    }
    LazyColumn(
        modifier = Modifier.fillMaxWidth().weight(1f),
        verticalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        // The selected rows are added to this LazyListScope first, so they sit above the search
        // results.
        SelectedUsersLazyContent(selectedUsers, selectedUserIds).invoke(this)
        InviteUserList(filteredList, selectedUserIds)
    }
    // distinct() drops repeated ids before inviting, then done() leaves the page. The button is
    // disabled until at least one contact is picked.
    Button(
        onClick = {
            multipartyViewModel?.invite(selectedUserIds.distinct())
            done()
        },
        enabled = selectedUserIds.isNotEmpty(),
        modifier = Modifier.padding(vertical = 10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.3f)),
        border = BorderStroke(1.dp, Color.White),
    ) {
        Text(text = stringResource(id = R.string.meeting_invite), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Normal)
    }
}

/**
 * The host's pick of the next host: the other people in the call, searched by name. OK hands the
 * host role to the picked one; ParticipantAssignCallback then goes on (leaving, after
 * ASSIGN_AND_LEAVE) or marks a participant that can't take it.
 */
@Composable
private fun androidx.compose.foundation.layout.ColumnScope.AssignHostPage(
    remoteUserStateList: List<UserState>?,
    userProfilesState: State<MultipartyViewModel.UserProfiles>,
    multipartyViewModel: MultipartyViewModel?,
    mode: MutableState<ParticipantPageMode>,
    backCallback: (String) -> Unit,
) {
    // The search text and the pick are remembered only while the page is composed.
    val searchText = remember { AssignHostSearchTextState() }
    val irregularAssignedHost = remember { irregularAssignedHostState() }
    // Holds the picked row's stream state and profile. OK stays disabled while it is null.
    val selectedHost = remember { mutableStateOf<Pair<UserState, TeleV3Api.Participant>?>(null) }
    SearchField(searchText)
    // People in the call with a meeting profile (not the robot's streams), by their profile name.
    val filteredList = remoteUserStateList.orEmpty().mapNotNull { userState ->
        userProfilesState.value.profiles.firstOrNull {
            // Only remote users are listed, so the local user can never pick themselves. Each must
            // match a profile with a non-blank temiId; robot streams and users without a profile
            // are left out.
            !it.temiId.isNullOrBlank() && it.isAccountOf(userState.accountId.value)
        }?.let { it.name to userState }
    }.filter { it.first.contains(searchText.value, ignoreCase = true) }
    // One row renderer is built for the current filtered list and shared by every index below.
    val item = ParticipantListItem(filteredList, userProfilesState, irregularAssignedHost, selectedHost)
    LazyColumn(
        modifier = Modifier.fillMaxWidth().weight(1f),
        verticalArrangement = Arrangement.spacedBy(15.dp),
    ) {
        // Each row is drawn by calling the renderer with the item scope and its index.
        items(filteredList.size) { index -> item(this, index) }
    }
    // Only the picked profile is sent. The callback receives backCallback, mode and
    // irregularAssignedHost to act on the result.
    Button(
        onClick = {
            selectedHost.value?.let { (_, participant) ->
                multipartyViewModel?.assignHost(participant, ParticipantAssignCallback(backCallback, mode, irregularAssignedHost))
            }
        },
        enabled = selectedHost.value != null,
        modifier = Modifier.padding(vertical = 10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color.Black.copy(alpha = 0.3f)),
        border = BorderStroke(1.dp, Color.White),
    ) {
        Text(text = stringResource(id = R.string.ok), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Normal)
    }
}
