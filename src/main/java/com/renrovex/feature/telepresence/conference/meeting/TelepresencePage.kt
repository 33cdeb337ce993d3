/*
 * Draws the meeting screen and keeps its state. TelepresencePage holds saveable UI state: the
 * current mode set, the key of the full-screen view, the speaker-view origin, and the mute and
 * answered flags. It also collects the presenter's profile, mic-volume and active-speaker streams.
 * It then stacks video and overlays in one Box, where declaration order is drawing order, and each
 * overlay decides from the mode set whether it appears. FullScreenView maps the full-screen key to
 * a video and its touch handling, and FullScreenHolder moves an Android View into a holder.
 * TranscriptView draws one caption with a given opacity.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rxjava2.subscribeAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.accompanist.pager.ExperimentalPagerApi
import com.renrovex.R
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Root of the meeting screen. The full-screen view is one of "temi" (the robot's camera, driven
 * by taps, the joystick and the locations row), "local", "screen" (the robot's screen share) or a
 * remote account id; the floating view offers the other one. Over it sit the call buttons, the
 * side menu, the grid and participants pages, the add/search location page and the hints.
 * Chosen from the grid, the speaker view ("speaker") shows the active speaker, with a strip of
 * everyone's tiles on top; a tile pins its user, the speaker label goes back to the speaker.
 * Without a presenter (previews) only the video views are drawn.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TelepresencePage(
    robotState: State<RobotStateModel?>,
    localView: State<View?>,
    remoteUserStateList: SnapshotStateList<UserState>,
    screenShareView: State<View?>,
    presenter: ConferenceFragmentContract.Presenter?,
) {
    // Used only to place the joystick: at the center of the end edge in landscape, and bottom end
    // raised by 170 dp in portrait.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Holds a set of Mode values, but every write in this file replaces it with a one-element set,
    // so each contains check below in effect tests the single current mode.
    val state = rememberSaveable { TelepresenceStateInitializer() }
    val fullScreenViewState = rememberSaveable { FullScreenViewState() }
    // Null is handled like "temi": FullScreenView shares the branch, and the floating view gets
    // "temi" as a fallback.
    var fullScreenView by fullScreenViewState
    // The view before the speaker view was chosen; null while the speaker strip is not shown.
    val speakerFullScreenView = rememberSaveable { mutableStateOf<String?>(null) }
    // Raised by the strip's tiles through SpeakerTileContent and lowered again by the effect that
    // scrolls the strip back to its first tile.
    val resetScroll = remember { mutableStateOf(false) }
    // Passed to the floating view; it goes from true to false once and is never set back to true
    // here.
    var firstLaunch by rememberSaveable { FirstLaunchState() }
    val emptyNavigationLabel = rememberSaveable { EmptyNavigationLabelState() }
    // Mute flags start from the presenter's defaults, or false in the preview, and change only
    // through the call buttons.
    var micMuted by rememberSaveable { mutableStateOf(presenter?.defaultMicMute ?: false) }
    var camMuted by rememberSaveable { mutableStateOf(presenter?.defaultCamMute ?: false) }
    // Once set, ringing stays false for the rest of this page's life, even if the presenter still
    // reports an incoming call.
    var callAnswered by rememberSaveable { mutableStateOf(false) }

    // With no presenter, a remembered flow holding an empty profile list is collected, so the rest
    // of the function reads profiles the same way in both cases.
    val userProfilesState = (presenter?.userProfiles ?: remember { MutableStateFlow(MultipartyViewModel.UserProfiles(emptyList())) })
        .collectAsState()
    val userProfiles by userProfilesState
    // Flowable.never emits nothing, so without a presenter the volumes stay an empty list;
    // remember keeps the same Flowable so the subscription is not rebuilt on each recomposition.
    val micVolumes = (presenter?.micVolume ?: remember { io.reactivex.Flowable.never() })
        .subscribeAsState(emptyList<IRtcEngineEventHandler.AudioVolumeInfo>())
    // Starts at 0, which is also the local user's uid, so before any event the speaker lookups
    // fall back to the local user unless a remote user has uid 0.
    val activeSpeakerUid = (presenter?.activeSpeakerUid ?: remember { io.reactivex.Flowable.never() })
        .subscribeAsState(0)

    // The local user as a grid and participants entry; its flags hold the muted states.
    val localUserState = remember(localView.value) { localView.value?.let { UserState(0, it) } }
    // Runs on every recomposition, so the local entry's flags always match micMuted and camMuted;
    // a new local view yields a new UserState, which gets the same values.
    localUserState?.audioMuted?.value = micMuted
    localUserState?.videoMuted?.value = camMuted

    // The floating self view starts full size and shrinks once the remote side is there.
    LaunchedEffect(remoteUserStateList.isNotEmpty()) {
        // Keyed on a Boolean, so the effect reruns only when the list flips between empty and
        // non-empty, not on each join or leave.
        if (remoteUserStateList.isNotEmpty()) firstLaunch = false
    }
    // A new navigation response shows the label again after it was dismissed.
    LaunchedEffect(robotState.value?.rtcResponse) {
        // Also runs on first composition; the label is hidden again only by its own dismiss
        // callback.
        emptyNavigationLabel.value = false
    }

    val modes = state.value
    // Hands children a way to switch to one mode, dropping every other mode from the set.
    val stateShift: (Mode) -> Unit = { state.value = setOf(it) }
    val robot = robotState.value
    // Both permissions are false without a presenter, which hides driving and the locations row in
    // the preview.
    val canManualDrive = presenter != null && userProfiles.canControl(presenter.canManualDrive)
    val canControlLocation = presenter != null && userProfiles.canControl(presenter.canControlLocation)
    val locationRequest = robot?.locationEvent?.request
    val locationsOverlay = modes.contains(Mode.SEARCH_LOCATIONS) || modes.contains(Mode.ADD_LOCATIONS)
    val participantsPage = modes.contains(Mode.USERS) || modes.contains(Mode.INVITE_PARTICIPANTS) ||
        modes.contains(Mode.END_MEETING_HOST)
    val pageOverlay = modes.contains(Mode.GRID) || participantsPage
    val temiFullScreen = fullScreenView == "temi"
    // Example: with the robot full screen, location control allowed and the call menu open, the
    // row shows; opening the grid or the search page hides it.
    val showLocations = temiFullScreen && canControlLocation && !pageOverlay && !locationsOverlay &&
        (modes.contains(Mode.SHOW_LOCATIONS) || modes.contains(Mode.EDIT_LOCATION) || modes.contains(Mode.CALL_MENU))
    // While ringing, the mic and camera buttons get no callbacks, the joystick and the side menu
    // toggle are hidden, and the call buttons show even outside the call menu.
    val ringing = presenter?.isIncomingCall() == true && !callAnswered

    // The null indication gives the background tap no ripple; it toggles between DEFAULT and
    // CALL_MENU, and from any other mode it goes to CALL_MENU.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .clickable(remember { MutableInteractionSource() }, null) {
                // A tap on the background closes the side menu, else shows or hides the call menu.
                state.value = if (modes.contains(Mode.CALL_MENU)) setOf(Mode.DEFAULT) else setOf(Mode.CALL_MENU)
            }
    ) {
        // Declared first, so it is drawn beneath everything else; the content lambda is used only
        // on the robot-camera branch, so the navigation label appears only over the robot's video.
        FullScreenView(
            fullScreenView = fullScreenView,
            localView = localView,
            screenShareView = screenShareView,
            remoteUserStateList = remoteUserStateList,
            micVolumes = micVolumes,
            activeSpeakerUid = activeSpeakerUid,
            presenter = presenter,
        ) {
            // The robot's movement label sits over its video.
            if (presenter != null && !emptyNavigationLabel.value) {
                // The label comes back after a dismissal only when a new rtcResponse arrives,
                // through the effect above.
                NavigationLabel(
                    Modifier,
                    true,
                    robot?.rtcResponse,
                    canManualDrive,
                    presenter,
                ) {
                    SetEmptyNavigationLabel(emptyNavigationLabel).invoke()
                }
            }
        }

        // The robot's video paused, reconnecting, can't connect …
        val message = robot?.overlayMessageRes ?: robot?.callEvent
        if (message != null && !pageOverlay) {
            Text(
                text = stringResource(message),
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(50))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
        // Seconds left before the call ends by its time limit.
        if (robot != null && robot.endCallAt >= 0 && !pageOverlay) {
            // endCallAt counts seconds, and a negative value hides the countdown; for example, 125
            // gives 125 / 60 = 2 and 125 % 60 = 5, shown as "2:05".
            Text(
                text = "%d:%02d".format(robot.endCallAt / 60, robot.endCallAt % 60),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp)
                    .background(Color(0xFFFF5252), RoundedCornerShape(50))
                    .padding(horizontal = 10.dp, vertical = 3.dp),
                color = Color.White,
                fontSize = 12.sp,
            )
        }

        // Drawn before the presenter check, so the preview still gets the floating view; its
        // callback swaps which key fills the screen.
        SingleFloatingVideoView(
            fullScreenView = fullScreenView ?: "temi",
            localViewLiveState = localView,
            screenShareLiveData = screenShareView,
            remoteUserStateList = remoteUserStateList,
            firstLaunch = firstLaunch,
            hasLocationFloatingViews = locationsOverlay || pageOverlay,
            localCamCheck = camMuted,
            localMicCheck = micMuted,
            emptyNavigationLabel = emptyNavigationLabel.value,
            robotState = robotState,
            presenter = presenter,
            stateChangeCallback = { fullScreenView = it },
            emptyNavigationCallback = SetEmptyNavigationLabel(emptyNavigationLabel),
        )

        // Everything after this needs a presenter, which the compiler treats as non-null from here
        // on; only the two video layers reach the preview.
        if (presenter == null) return@Box

        // The strip needs a local entry to list and shows only while a speaker-view origin is
        // stored and no grid or participants page is open.
        if (speakerFullScreenView.value != null && !pageOverlay && localUserState != null) {
            // The local entry goes last, and distinctBy keeps the first of each uid; for example,
            // remote uids [5, 7] plus local 0 give tiles [5, 7, 0].
            val tiles = (remoteUserStateList + localUserState).distinctBy { it.uid }
            val stripState = rememberLazyListState()
            LazyRow(
                state = stripState,
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 50.dp),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
            ) {
                // Builds one item function that gets the LazyItemScope and an index, and is shared
                // by every tile in the strip.
                val tile = SpeakerTileContent(tiles, activeSpeakerUid, micVolumes, robotState, tiles, userProfilesState,
                    state, fullScreenViewState, resetScroll, presenter)
                items(tiles.size) { tile(this, it) }
            }
            // Lowering the flag relaunches this effect, but the guard makes that second run do
            // nothing.
            LaunchedEffect(resetScroll.value) {
                if (resetScroll.value) {
                    stripState.scrollToItem(0)
                    resetScroll.value = false
                }
            }
            // The label names the remote user whose uid matches the active speaker, else the local
            // user.
            val speaker = remoteUserStateList.firstOrNull { it.uid == activeSpeakerUid.value } ?: localUserState
            // Placed 135 dp from the top, below the strip; tapping it runs SpeakerLabelAction with
            // the stored speaker-view origin.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 135.dp)
                    .clickable(onClick = SpeakerLabelAction(state, fullScreenViewState, speakerFullScreenView)),
            ) {
                SpeakerLabel(speaker, micVolumes, activeSpeakerUid, robotState, userProfiles)
            }
        }

        // Driving: each joystick press repeats the motion every 50 ms until released.
        if (temiFullScreen && canManualDrive && !pageOverlay && !locationsOverlay && !ringing &&
            (modes.contains(Mode.CALL_MENU) || modes.contains(Mode.JOY_STICK) || modes.contains(Mode.DEFAULT))
        ) {
            // This scope is cancelled when the joystick leaves composition, which also stops a
            // running motion loop.
            val scope = rememberCoroutineScope()
            // True means no motion; each listener call sets it before any loop starts.
            val hasTimer = remember { mutableStateOf(true) }
            val motion = remember { mutableStateOf<Job?>(null) }
            // Each event cancels the previous job, so at most one loop runs. For example,
            // direction 90 and strength 50 send onSkidJoyMotion(90, 50) every 50 ms until the next
            // event; (0, 0) sends nothing more.
            JoyStick(
                joyStickListener = { direction, strength ->
                    motion.value?.cancel()
                    hasTimer.value = direction == 0 && strength == 0
                    if (!hasTimer.value) {
                        motion.value = scope.launch {
                            while (!hasTimer.value) {
                                presenter.onSkidJoyMotion(direction, strength)
                                delay(50)
                            }
                        }
                    }
                },
                modifier = Modifier
                    .align(if (isLandscape) Alignment.CenterEnd else Alignment.BottomEnd)
                    .padding(end = 24.dp, bottom = if (isLandscape) 0.dp else 170.dp),
            )
        }

        if (showLocations) {
            // The edit row shows only when the mode is EDIT_LOCATION; SHOW_LOCATIONS and CALL_MENU
            // both give the search row.
            val editing = modes.contains(Mode.EDIT_LOCATION)
            Locations(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .padding(bottom = if (modes.contains(Mode.CALL_MENU)) 90.dp else 10.dp),
                locations = robot?.locations ?: emptyList(),
                stateShift = stateShift,
                // In the search row a tap goes to the location; in the edit row it deletes it.
                locationClicked = { location, go -> presenter.onLocationClicked(location, !go) },
                isSearch = !editing,
                canSave = locationRequest?.canSaveLocation == true && presenter.canEditLocation,
                canDelete = locationRequest?.canDeleteLocation == true && presenter.canEditLocation,
            )
        }

        // Hidden in every mode except CALL_MENU unless a call is ringing.
        if (modes.contains(Mode.CALL_MENU) || ringing) {
            // Only a host of a hosted meeting with at least one profile in the waiting room gets
            // the waiting-room entry.
            val waitingRoom = userProfiles.hostOfHostedMeeting && userProfiles.profiles.any { it.isWaitingRoom() }
            CallButtons(
                micCallback = if (ringing) null else { muted ->
                    micMuted = muted
                    presenter.toggleMic(muted)
                },
                camCallback = if (ringing) null else { off ->
                    camMuted = off
                    presenter.pauseVideo(off)
                },
                endCallCallback = {
                    if (ringing) {
                        // The callback returns true when the call is declined or ended, and false
                        // when it opens the hand-over page instead.
                        presenter.onCallDeclined()
                        true
                    } else if (userProfiles.hostOfHostedMeeting &&
                        userProfiles.profiles.any { it.isAdmitted() && !it.temiId.isNullOrBlank() }
                    ) {
                        // The host of a meeting others are in hands the host role on before leaving.
                        state.value = setOf(Mode.END_MEETING_HOST)
                        false
                    } else {
                        presenter.endCall(OutgoingCallState.ENDED)
                        true
                    }
                },
                answerCallCallback = if (ringing) {
                    {
                        // Set before accepting, so on the next recomposition the call is no longer
                        // ringing and the mic and camera buttons get their callbacks.
                        callAnswered = true
                        presenter.onCallAccepted()
                    }
                } else null,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 15.dp),
                localMicCheck = micMuted,
                localCamCheck = camMuted,
                multiList = !ringing,
                multiListCallback = stateShift,
                hasGrid = !presenter.compatibleMode,
                hasParticipant = !presenter.compatibleMode,
                hasWaitingRoom = waitingRoom,
                userProfiles = userProfiles,
                switchCameraCallback = { presenter.switchCamera() },
            )
        }

        // Side menu toggle and drawer.
        if (!pageOverlay && !locationsOverlay && !ringing) {
            // Toggles between SIDE_MENU and DEFAULT; from any other mode it opens the menu.
            Image(
                painter = painterResource(R.drawable.ic_meetings_3_dots),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 12.dp, end = 12.dp)
                    .size(30.dp)
                    .clickable {
                        state.value = if (modes.contains(Mode.SIDE_MENU)) setOf(Mode.DEFAULT) else setOf(Mode.SIDE_MENU)
                    },
            )
        }
        if (modes.contains(Mode.SIDE_MENU)) {
            // The empty clickable in the modifier takes taps inside the drawer, so they do not
            // reach the background handler, which would switch modes.
            SideMenu(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxHeight()
                    .width(260.dp)
                    .background(Color.Black.copy(alpha = 0.7f))
                    .clickable(remember { MutableInteractionSource() }, null) {}
                    .padding(horizontal = 12.dp),
                robotStateModel = robot,
                presenter = presenter,
                remoteUserStateList = remoteUserStateList,
            ) {
                // The drawer's action opens the location row in edit mode.
                state.value = setOf(Mode.EDIT_LOCATION)
            }
        }

        if (!pageOverlay && !locationsOverlay) {
            // Receives the current mode set and the drawer state, and is hidden while any full
            // page or location page is open.
            FloatingTips(
                presenter = presenter,
                prevModes = modes,
                remoteVideoPausedState = robotState,
                showDrawer = modes.contains(Mode.SIDE_MENU),
                profiles = userProfiles,
            )
        }

        if (locationsOverlay) {
            val search = modes.contains(Mode.SEARCH_LOCATIONS)
            // Cancel returns to the row the page came from: the search row for a search, the edit
            // row for an add.
            AddSearchLocation(
                mode = if (search) Mode.SEARCH_LOCATIONS else Mode.ADD_LOCATIONS,
                cancelListener = { state.value = setOf(if (search) Mode.SHOW_LOCATIONS else Mode.EDIT_LOCATION) },
                locations = robot?.locations ?: emptyList(),
            ) { location ->
                if (search) {
                    // A search pick sends the robot to the location, like a tap in the search row,
                    // and returns to that row.
                    presenter.onLocationClicked(location, false)
                    state.value = setOf(Mode.SHOW_LOCATIONS)
                } else {
                    // An add saves the new location and returns to the edit row so it can be seen
                    // there.
                    presenter.saveNewLocation(location)
                    state.value = setOf(Mode.EDIT_LOCATION)
                }
            }
        }

        // Drawn only when a local entry exists, so without a local view the GRID mode shows
        // nothing.
        if (modes.contains(Mode.GRID) && localUserState != null) {
            GridSystem(
                localUserState = localUserState,
                remoteUserStateList = remoteUserStateList,
                robotState = robotState,
                micVolumes = micVolumes,
                activeSpeakerUid = activeSpeakerUid,
                userProfiles = userProfiles,
                backCallback = { view ->
                    Timber.d("Grid back $view")
                    // "" returns to the main view, "speaker" picks the speaker view, any other value
                    // picks that full-screen view.
                    if (view == "speaker") {
                        // Picking "speaker" in the grid records the current view and switches to
                        // the speaker view.
                        SpeakerLabelAction(state, fullScreenViewState, speakerFullScreenView).invoke()
                    } else if (view.isNotEmpty()) {
                        // A direct pick leaves the speaker view, which hides the strip.
                        fullScreenView = view
                        speakerFullScreenView.value = null
                    }
                    state.value = setOf(Mode.DEFAULT)
                },
                lowStreamCallback = { presenter.setRemoteVideoStreamType(it, 1) },
                compatibleMode = presenter.compatibleMode,
            )
        }

        // One page serves three modes; the checks below give the invite page priority over the
        // hand-over page.
        if (participantsPage && localUserState != null) {
            Participants(
                currentUserState = localUserState,
                remoteUserStateList = remoteUserStateList,
                robotState = robotState,
                micVolumes = micVolumes,
                userProfilesFlow = presenter.userProfiles,
                multipartyViewModel = presenter.multipartyViewModel,
                muteRobotCallback = { presenter.robotMute(it) },
                pageMode = when {
                    modes.contains(Mode.INVITE_PARTICIPANTS) -> ParticipantPageMode.INVITE
                    modes.contains(Mode.END_MEETING_HOST) -> ParticipantPageMode.ASSIGN_AND_LEAVE
                    else -> ParticipantPageMode.DEFAULT
                },
                stateShift = stateShift,
                endCallCallback = { presenter.endCall(OutgoingCallState.ENDED) },
            ) {
                // Closing the page goes back to DEFAULT, which also hides the call menu.
                state.value = setOf(Mode.DEFAULT)
            }
        }

        // Join and waiting-room notices, one at a time, each dismissed after 2 s.
        val toastEntry = userProfiles.toasts.entries.firstOrNull()
        if (toastEntry != null) {
            val text = stringResource(
                if (toastEntry.key == MultipartyViewModel.ToastType.JOINED) R.string.meeting_toast_joined
                else R.string.meeting_toast_waiting_room,
                toastEntry.value,
            )
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp)
                    .background(Color.Black.copy(alpha = 0.7f), RoundedCornerShape(50))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 14.sp,
            )
            // Keyed on the toast's type and argument, so the same notice keeps one pending
            // dismissal across recompositions, while a new notice disposes of the old effect and
            // posts a fresh one.
            DisposableEffect(toastEntry.key, toastEntry.value) {
                // These holders share the shown text and toast type between the delayed runnable
                // and the disposable.
                val toastText = Ref.ObjectRef<String>().apply { element = text }
                val toast = Ref.ObjectRef<MultipartyViewModel.ToastType>().apply { element = toastEntry.key }
                val dismissToast = presenter.multipartyViewModel::dismissToast
                // The dismissal runs on the main thread after 2000 ms; the disposable gets the
                // same handler, runnable and dismiss function as the post.
                val handler = Handler(Looper.getMainLooper())
                val runnable = Runnable(DismissToastRunnable(toastText, dismissToast, toast))
                handler.postDelayed(runnable, 2000)
                ToastDisposable(toastText, handler, runnable, dismissToast, toast)
            }
        }
    }
}

/**
 * The view that fills the screen. The robot's camera gets tap, long-press and fling handling and
 * the content on top of it; the other views are plain video.
 */
@Composable
private fun androidx.compose.foundation.layout.BoxScope.FullScreenView(
    fullScreenView: String?,
    localView: State<View?>,
    screenShareView: State<View?>,
    remoteUserStateList: SnapshotStateList<UserState>,
    micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>,
    activeSpeakerUid: State<Int>,
    presenter: ConferenceFragmentContract.Presenter?,
    content: @Composable androidx.compose.foundation.layout.BoxScope.() -> Unit,
) {
    // Unmatched keys fall to the last branch, which looks up a remote user by account id.
    when (fullScreenView) {
        // The active speaker: a remote user by uid, else the local user.
        "speaker" -> {
            // If no remote user matches the active speaker uid, the local camera fills the screen
            // instead.
            val speaker = remoteUserStateList.firstOrNull { it.uid == activeSpeakerUid.value }
            if (speaker != null) {
                SingleMultiPartyVideoView(
                    userState = speaker,
                    text = speaker.accountId.value ?: "",
                    micVolume = micVolumes.value.firstOrNull { it.uid == speaker.uid }?.volume ?: 0,
                    modifier = Modifier.fillMaxSize(),
                    isRobot = speaker.isTemiCamera || speaker.isTemiScreen,
                )
            } else {
                localView.value?.let { FullScreenHolder(it) }
            }
        }
        "temi", null -> {
            // Prefers the robot's camera stream and otherwise takes the first remote user; with no
            // remote users or no presenter, nothing is drawn.
            val robotUser = remoteUserStateList.firstOrNull { it.isTemiCamera } ?: remoteUserStateList.firstOrNull()
            if (robotUser != null && presenter != null) {
                // Each view has one parent: take the robot's view back from a floating holder.
                (robotUser.remoteView.parent as? TextureViewHolder)?.removeView(robotUser.remoteView)
                // Only this branch passes the overlay content, such as the navigation label, and
                // the robot's tap, long-press and fling handling.
                FullScreenTemiVideo(
                    remoteView = robotUser.remoteView,
                    userInfo = robotUser.uid to (robotUser.accountId.value ?: ""),
                    presenter = presenter,
                    content = content,
                )
                // Runs once per uid, asking for stream type 0 whenever a different user becomes
                // the robot's full-screen video.
                LaunchedEffect(robotUser.uid) {
                    presenter.setRemoteVideoStreamType(robotUser.uid, 0)
                }
            }
        }
        "local" -> localView.value?.let { FullScreenHolder(it) }
        "screen" -> screenShareView.value?.let { screen ->
            // Screen control: taps, long presses and drags on the robot's shared screen reach it,
            // scaled from this view's pixels to the shared video's.
            val factor = remember { mutableStateOf(1f) }
            // Stays 0 until layout, so the factor stays 1 until both widths are known; for
            // example, a 1920-pixel video in a 960-pixel view gives a factor of 2.
            val viewWidth = remember { mutableStateOf(0) }
            val videoWidth = remoteUserStateList.firstOrNull { it.isTemiScreen }?.viewSize?.value?.width
            val width = viewWidth.value
            // Runs after each successful composition, so the factor follows changes in either
            // width.
            SideEffect {
                if (videoWidth != null && width > 0) factor.value = videoWidth.toFloat() / width
            }
            // The drag start value and the point list are shared by the start, move and end
            // actions.
            val dragStart = remember { Ref.LongRef() }
            val dragPoints = remember { mutableListOf<Pair<Int, Int>>() }
            Box(
                Modifier
                    .fillMaxSize()
                    .onGloballyPositioned { viewWidth.value = it.size.width }
                    .then(if (presenter != null) Modifier
                        .pointerInput(Unit) {
                            // With the key Unit, the detector is never restarted, so the actions
                            // keep the first presenter; they hold the factor's state object and
                            // read its value at each event.
                            detectTapGestures(
                                onPress = { onPressLog(this, it, factor) },
                                onLongPress = LongPressAction(presenter, factor),
                                onTap = TapAction(presenter, factor),
                            )
                        }
                        .pointerInput(Unit) {
                            // The arguments are, in order, the drag start, end, cancel and move
                            // handlers.
                            detectDragGestures(
                                DragStartAction(dragStart, dragPoints, factor),
                                DragEndAction(dragStart, dragPoints, presenter),
                                DragCancelAction,
                                DragMoveAction(dragPoints, factor),
                            )
                        } else Modifier)
            ) {
                FullScreenHolder(screen)
            }
        }
        else -> {
            // Matches by account id; if that user has left, the screen stays black until another
            // key is chosen.
            val user = remoteUserStateList.firstOrNull { it.accountId.value == fullScreenView }
            if (user != null) {
                SingleMultiPartyVideoView(
                    userState = user,
                    text = user.accountId.value ?: "",
                    micVolume = micVolumes.value.firstOrNull { it.uid == user.uid }?.volume ?: 0,
                    modifier = Modifier.fillMaxSize(),
                    isRobot = false,
                )
                // Requests stream type 0 once per uid; nothing is sent without a presenter.
                LaunchedEffect(user.uid) {
                    presenter?.setRemoteVideoStreamType(user.uid, 0)
                }
            }
        }
    }
}

@Composable
private fun FullScreenHolder(view: View) {
    // The factory detaches the view from any old parent first, since a View can have only one
    // parent; update puts it back into this holder on each recomposition.
    AndroidView(
        factory = { ctx ->
            (view.parent as? ViewGroup)?.removeView(view)
            view.tag = view.hashCode()
            TextureViewHolder(ctx).apply { setContent(view) }
        },
        update = {
            view.tag = view.hashCode()
            it.setContent(view)
        },
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * Preview of the meeting screen with no call: no presenter and no video views.
 */
@Composable
fun MeetingFragmentCompose() {
    // Gives the page a robot name and no videos, users or presenter, so it returns after drawing
    // the video layers.
    TelepresencePage(
        robotState = remember { mutableStateOf(RobotStateModel(robotName = "temi")) },
        localView = remember { mutableStateOf(null) },
        remoteUserStateList = remember { SnapshotStateList() },
        screenShareView = remember { mutableStateOf(null) },
        presenter = null,
    )
}

/**
 * Theme of the previews.
 */
@Composable
fun Theme(content: @Composable () -> Unit) {
    // Uses the default MaterialTheme with no custom colors or type.
    MaterialTheme(content = content)
}

/**
 * One transcription line: who spoke and what was said; is_final marks a finished sentence.
 */
data class TranscriptionResponse(
    val is_final: Boolean,
    val speaker: String,
    val transcript: String,
    val conference_id: String,
)

/**
 * A transcription caption drawn with the given opacity; an interim line is drawn dimmer than a
 * final one.
 */
@Composable
fun TranscriptView(response: TranscriptionResponse, modifier: Modifier, alpha: Float) {
    /**
     * The background opacity scales with alpha; for example, an alpha of 1 gives a background of
     * 0.5.
     */
    Column(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.5f * alpha), RoundedCornerShape(5.dp))
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .wrapContentSize(),
    ) {
        // For example, an alpha of 0.4 gives text opacity 0.4 when final and 0.28 when interim,
        // over a 0.2 background.
        val textColor = Color.White.copy(alpha = if (response.is_final) alpha else alpha * 0.7f)
        Text(text = response.speaker, color = textColor, fontSize = 12.sp)
        Text(text = response.transcript, color = textColor, fontSize = 14.sp)
    }
}
