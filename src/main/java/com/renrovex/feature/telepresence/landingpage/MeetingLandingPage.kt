/*
 * Renders a full-screen Compose landing page for a meeting link and picks one sub-screen from the
 * mode in LandingPageViewModel.uiState. MeetingLandingPage collects that flow and finishes the
 * hosting Activity for DENIED and MEETING_ENDED. For non-waiting modes it draws a back row and a
 * topic/robot header, then calls one private ColumnScope composable per mode. Each sub-screen
 * collects the same flow itself. The passcode screen keeps its typed digits locally and hands them
 * to checkPassword, while the waiting room starts subscriptions via LaunchedEffect and swaps with
 * a participants list under a saveable flag.
 */
package com.renrovex.feature.telepresence.landingpage

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import com.renrovex.R
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.meeting.CallButtons
import com.renrovex.feature.telepresence.conference.meeting.Participants
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.model.UserState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * MeetingLandingPage composable handles displaying multiple different UIs in the same full
 * screen view (finish the activity running this Composable on Mode.DENIED and Mode.MEETING_ENDED).
 *
 * Shows the following according to the Mode set in the ViewModel:
 *   NOT_STARTED              - the meeting hasn't started yet, with its start date and time
 *   PASSWORD                 - a screen to enter the passcode
 *   LINK_UNAVAILABLE         - A link is not available/corrupt/incorrect.
 *   LINK_NO_LONGER_AVAILABLE - the link is no longer available (LINK_USAGE_LIMIT: its usage limit is reached)
 *   TEMI_UNAVAILABLE         - temi is unavailable
 *   WAITING_FOR_APPROVAL and WAITING_FOR_HOST_TO_JOIN - the waiting room or its participants list
 *
 * @param viewModel is the LandingPageViewModel.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun MeetingLandingPage(viewModel: LandingPageViewModel) {
    // Every emission of uiState recomposes this whole page. Each child composable collects the
    // same flow on its own.
    val state = viewModel.uiState.collectAsState()
    // The raw context is kept because View(localContext) below needs any Context; the Activity
    // cast yields null when the context is not an Activity, and then every finish call through
    // context?. does nothing.
    val localContext = LocalContext.current
    val context = localContext as? Activity

    // Runs on every recomposition, so the same mode can be logged many times in a row.
    Timber.i("Mode ${state.getUiState().mode}")

    // finish is called directly during composition, so each recomposition while in DENIED or
    // MEETING_ENDED calls it again; the rest of the page still composes in this pass, and neither
    // mode matches any sub-screen branch below.
    if (state.getUiState().mode == Mode.DENIED) context?.finish()
    if (state.getUiState().mode == Mode.MEETING_ENDED) context?.finish()

    Column(
        Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    listOf(
                        Color(0xFF4A4A4A),
                        Color.Black
                    )
                )
            )
    ) {
        // In the two waiting modes this row is hidden, and the only exit shown is the end-call
        // button in WaitingRoom, which also calls leaveMeetingWaitingRoom before finishing.
        if (state.getUiState().mode != Mode.WAITING_FOR_HOST_TO_JOIN &&
            state.getUiState().mode != Mode.WAITING_FOR_APPROVAL) {
            // clickable sits on the whole Row, so the arrow and the label form one tap target; it
            // finishes the Activity without telling the view model anything.
            Row(
                modifier = Modifier
                    .heightIn(min = 20.dp)
                    .padding(16.dp)
                    .clickable { context?.finish() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_meetings_back),
                    null
                )
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = stringResource(R.string.meetings_go_back),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // The header is shown for NOT_STARTED, PASSWORD, LINK_NO_LONGER_AVAILABLE,
        // LINK_USAGE_LIMIT and TEMI_UNAVAILABLE, and also briefly for DENIED and MEETING_ENDED;
        // LINK_UNAVAILABLE hides it so that screen can centre itself with weights.
        if (state.getUiState().mode != Mode.WAITING_FOR_HOST_TO_JOIN &&
            state.getUiState().mode != Mode.WAITING_FOR_APPROVAL &&
            state.getUiState().mode != Mode.LINK_UNAVAILABLE)
        {
            // When linkInfo is null the topic falls back to an empty string, so the line keeps its
            // padding but shows nothing; long topics are cut to one ellipsized line.
            Text(
                modifier = Modifier
                    .padding(start = 5.dp, top = 58.dp, end = 5.dp)
                    .align(Alignment.CenterHorizontally),
                text = state.getCallInfoState().linkInfo?.topic ?: "",
                color = Color.White,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Row(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .align(Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.temi_green_20),
                    null
                )
                Text(
                    modifier = Modifier.padding(horizontal = 5.dp, vertical = 7.dp),
                    text = state.getCallInfoState().linkInfo?.robotName ?: "",
                    color = Color.White,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // mode holds a single value, so at most one of the following branches renders in any
        // composition.
        if (state.getUiState().mode == Mode.NOT_STARTED) {
            NotStarted(viewModel = viewModel)
        }
        if (state.getUiState().mode == Mode.PASSWORD) {
            PasscodeRequired(viewModel = viewModel)
        }
        if (state.getUiState().mode == Mode.LINK_UNAVAILABLE) {
            LinkUnavailable()
        }
        // Both link-ended modes share one screen; NoLongerAvailable picks the message text from
        // the mode passed in.
        if (state.getUiState().mode == Mode.LINK_NO_LONGER_AVAILABLE ||
            state.getUiState().mode == Mode.LINK_USAGE_LIMIT)
        {
            NoLongerAvailable(mode = state.getUiState().mode)
        }
        if (state.getUiState().mode == Mode.TEMI_UNAVAILABLE) {
            TemiUnavailable()
        }
        if (state.getUiState().mode == Mode.WAITING_FOR_APPROVAL ||
            state.getUiState().mode == Mode.WAITING_FOR_HOST_TO_JOIN)
        {
            // rememberSaveable keeps the toggle across configuration changes; it starts false, so
            // the waiting room appears first and the list only after the participants button is
            // tapped.
            val showParticipants = rememberSaveable { mutableStateOf(false) }
            if (showParticipants.isParticipantsVisible()) {
                // A UserState for the local user is rebuilt on every recomposition from the
                // landing-page mic and camera flags; accountId "0" matches the id of the single
                // participant built just below.
                val userState = UserState(0, View(localContext))
                userState.audioMuted.value = state.getUiState().micMuted
                userState.videoMuted.value = state.getUiState().camMuted
                userState.accountId.value = "0"
                // The participant list holds only the local user, named and pictured from the view
                // model; the flow is a new object each recomposition because it is not remembered.
                val users = MutableStateFlow(
                    MultipartyViewModel.UserProfiles(listOf(
                        TeleV3Api.Participant("0", null, viewModel.getUserName(), viewModel.getUserPicUrl())
                    ))
                )
                // Tapping the participants control flips the flag back to false, which brings
                // WaitingRoom back into composition.
                Participants(
                    currentUserState = userState,
                    null,
                    null,
                    null,
                    userProfilesFlow = users.asStateFlow(),
                    null,
                    uiState = state.getUiState(),
                    onParticipantsClicked = {
                        showParticipants.setParticipantsVisible(!showParticipants.isParticipantsVisible())
                    }
                )
            } else {
                // WaitingRoom's participants button flips the flag to true, which removes
                // WaitingRoom from composition and cancels its LaunchedEffect subscriptions.
                WaitingRoom(
                    viewModel = viewModel,
                    showParticipantsCallback = {
                        showParticipants.setParticipantsVisible(!showParticipants.isParticipantsVisible())
                    }
                )
            }
        }
    }
}

/**
 * This and the accessors below only read or write value; reading value inside a composable
 * subscribes it to that state, so it recomposes on change. The differently named
 * State<LandingPageUIState> readers all return the same object.
 */
private fun State<LandingPageUIState>.getUiState(): LandingPageUIState {
    return this.value
}

private fun MutableState<Boolean>.isParticipantsVisible(): Boolean {
    return this.value
}

private fun MutableState<Boolean>.setParticipantsVisible(visible: Boolean) {
    this.value = visible
}

private fun State<LandingPageUIState>.getCallInfoState(): LandingPageUIState {
    return this.value
}

/**
 * Accessors for the passcode text held locally in PasscodeRequired, not in the view model.
 */
private fun MutableState<String>.getPasscodeText(): String {
    return this.value
}

private fun MutableState<String>.setPasscodeText(text: String) {
    this.value = text
}

private fun State<LandingPageUIState>.getPasscodeUiState(): LandingPageUIState {
    return this.value
}

private fun State<LandingPageUIState>.getWaitingUiState(): LandingPageUIState {
    return this.value
}

@Composable
private fun ColumnScope.NotStarted(viewModel: LandingPageViewModel) {
    // Collects the same flow as the parent, so this screen recomposes on its own when the start
    // date or time changes.
    val state = viewModel.uiState.collectAsState()
    Text(
        modifier = Modifier
            .padding(start = 5.dp, top = 78.dp, end = 5.dp)
            .align(Alignment.CenterHorizontally),
        text = stringResource(R.string.meetings_hasnt_started),
        color = Color.White,
        fontSize = 20.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    Text(
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .align(Alignment.CenterHorizontally),
        text = stringResource(R.string.meetings_will_begin_on_date),
        color = Color.White,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )

    Row(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_calendar_14),
            null
        )
        // startDate is displayed exactly as the state holds it; no formatting happens here.
        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = state.getCallInfoState().startDate,
            color = colorResource(id = R.color.green),
            fontSize = 12.sp,
            maxLines = 1,
        )
        Text(
            modifier = Modifier.padding(horizontal = 5.dp),
            text = stringResource(R.string.meetings_will_begin_at_time),
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
        )
        Image(
            painter = painterResource(id = R.drawable.ic_clock_13),
            null
        )
        Text(
            modifier = Modifier.padding(horizontal = 5.dp),
            text = state.getCallInfoState().startTime,
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
        )
    }
    Image(
        modifier = Modifier
            .align(Alignment.CenterHorizontally).padding(top = 11.dp),
        painter = painterResource(id = R.drawable.temi_outline_100),
        contentDescription = null
    )
}

@Composable
private fun ColumnScope.PasscodeRequired(viewModel: LandingPageViewModel) {
    // The typed passcode lives only in this saveable state, starts empty and survives rotation;
    // leaving PASSWORD mode discards it.
    val text = rememberSaveable { mutableStateOf("") }
    Text(
        modifier = Modifier
            .padding(top = 78.dp)
            .width(230.dp)
            .align(Alignment.CenterHorizontally),
        text = stringResource(R.string.meetings_enter_passcode),
        color = Color.White,
        fontSize = 16.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        fontWeight = FontWeight.Medium,
    )
    val state = viewModel.uiState.collectAsState()
    // onValueChange keeps the old value for any rejected edit. For example, with "1234" in the
    // field, typing "1234a" or an eleventh digit leaves "1234"; clearing the field is accepted
    // because an empty string counts as digits-only.
    TextField(
        modifier = Modifier.padding(vertical = 12.dp).width(230.dp).align(Alignment.CenterHorizontally),
        value = text.getPasscodeText(),
        onValueChange = {
            // Accept digits only, up to 10 of them
            text.setPasscodeText(
                if (TextUtils.isDigitsOnly(it) && it.length <= 10) it else text.getPasscodeText()
            )
        },
        placeholder = passcodeLabelLambda,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true
    )
    // The red error line appears only while the state's passcodeIncorrect flag is true; editing
    // the field does not reset it here.
    if (state.getPasscodeUiState().passcodeIncorrect) {
        Text(
            modifier = Modifier.widthIn(min = 230.dp).align(Alignment.CenterHorizontally),
            text = stringResource(R.string.meetings_passcode_incorrect),
            color = colorResource(id = R.color.red),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    // Enablement comes from the state alone, not from what was typed; the empty-input case is
    // handled inside onClick instead.
    val enabled = state.getPasscodeUiState().joinMeetingButtonEnabled
    Button(
        modifier = Modifier
            .padding(top = 9.dp)
            .size(width = 230.dp, height = 36.dp)
            .align(Alignment.CenterHorizontally),
        onClick = {
            if (text.getPasscodeText().isNotBlank()) {
                // A blank field sends nothing; otherwise checkPassword gets the trimmed digits,
                // and the field is not cleared afterwards.
                viewModel.checkPassword(text.getPasscodeText().trim())
            }
        },
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.green)
        ),
        content = joinMeetingButtonLambda
    )
}

@Composable
private fun ColumnScope.NoLongerAvailable(mode: Mode) {
    Row(
        modifier = Modifier
            .padding(start = 5.dp, end = 5.dp, top = 20.dp)
            .align(Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_meetings_unavailable),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        // Any mode other than LINK_NO_LONGER_AVAILABLE shows the usage-limit message; the caller
        // passes only LINK_NO_LONGER_AVAILABLE or LINK_USAGE_LIMIT.
        Text(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 7.dp),
            text = stringResource(
                if (mode == Mode.LINK_NO_LONGER_AVAILABLE) R.string.meetings_no_longer_available else R.string.meetings_usage_limit_reached),
            color = colorResource(id = R.color.red),
            fontSize = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    Text(
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .align(Alignment.CenterHorizontally),
        text = stringResource(R.string.meetings_contact_owner),
        color = Color.White,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    Image(
        modifier = Modifier
            .align(Alignment.CenterHorizontally).padding(top = 21.dp),
        painter = painterResource(id = R.drawable.temi_outline_100),
        contentDescription = null
    )
}

@Composable
private fun ColumnScope.LinkUnavailable() {
    // Leftover height is split 0.6 to 1 between this spacer and the one at the end, so the block
    // sits at 0.6 / 1.6 = 37.5% of the free space, a little above the middle.
    Spacer(modifier = Modifier.weight(.6f))
    Row(
        modifier = Modifier
            .padding(start = 5.dp, end = 5.dp, top = 20.dp)
            .align(Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_meetings_unavailable),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Text(
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 7.dp),
            text = stringResource(R.string.meetings_unavailable),
            color = colorResource(id = R.color.red),
            fontSize = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    Text(
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .align(Alignment.CenterHorizontally),
        text = stringResource(R.string.meetings_try_again),
        color = Color.White,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    Image(
        modifier = Modifier
            .align(Alignment.CenterHorizontally).padding(top = 21.dp),
        painter = painterResource(id = R.drawable.temi_outline_100),
        contentDescription = null
    )
    Spacer(modifier = Modifier.weight(1f))
}

@Composable
private fun ColumnScope.TemiUnavailable() {
    Row(
        modifier = Modifier
            .padding(start = 5.dp, end = 5.dp, top = 20.dp)
            .align(Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_minus_circle_40),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        // fillMaxWidth lets this text take the rest of the row after the icon, and it wraps to at
        // most two centred lines, unlike the one-line messages on the other screens.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp, vertical = 7.dp),
            text = stringResource(R.string.meetings_temi_unavailable),
            color = colorResource(id = R.color.yellow),
            fontSize = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            textAlign = TextAlign.Center,
        )
    }
    Text(
        modifier = Modifier
            .padding(horizontal = 5.dp)
            .align(Alignment.CenterHorizontally),
        text = stringResource(R.string.meetings_wait_try_again),
        color = Color.White,
        fontSize = 14.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    Image(
        modifier = Modifier
            .align(Alignment.CenterHorizontally).padding(top = 21.dp),
        painter = painterResource(id = R.drawable.temi_outline_100),
        contentDescription = null
    )
}

/**
 * Public so other screens can reuse it; it reads mode, linkInfo and the mic/camera flags from
 * uiState, and showParticipantsCallback is what swaps it for the participants list in
 * MeetingLandingPage.
 */
@Composable
fun ColumnScope.WaitingRoom(
    viewModel: LandingPageViewModel,
    showParticipantsCallback: () -> Unit
) {
    val uiState = viewModel.uiState.collectAsState()
    // With this 0.8 weight and the 1.0 spacer further down, the message block starts at 0.8 / 1.8,
    // about 44% of the free height, and CallButtons stays pinned at the bottom.
    Spacer(modifier = Modifier.weight(.8f))
    if (uiState.getWaitingUiState().mode == Mode.WAITING_FOR_APPROVAL) {
        Text(
            modifier = Modifier
                .padding(start = 54.dp, top = 78.dp, end = 54.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.meetings_waiting_for_host_to_approve),
            color = Color.White,
            fontSize = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            textAlign = TextAlign.Center,
        )
        // Keyed on Unit, so it runs once each time this branch enters composition, including after
        // returning from the participants list; a later change of linkId does not restart it, and
        // a null linkInfo throws at the !!.
        LaunchedEffect(Unit) { viewModel.subscribeToMeetingInfoForHostApproval(uiState.getWaitingUiState().linkInfo!!.linkId) }
    } else {
        Text(
            modifier = Modifier
                .padding(start = 5.dp, top = 78.dp, end = 5.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.meetings_hasnt_started),
            color = Color.White,
            fontSize = 20.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.meetings_waiting_for_host_to_start),
            color = Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Needs both linkInfo and its hostId to be non-null when the effect starts; a null at
        // either !! throws inside the coroutine.
        LaunchedEffect(Unit) { viewModel.subscribeToHostInfo(uiState.getWaitingUiState().linkInfo!!.hostId!!) }
    }
    Image(
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(top = 11.dp),
        painter = painterResource(id = R.drawable.temi_outline_100),
        contentDescription = null
    )
    Spacer(modifier = Modifier.weight(1f))
    // The context is looked up again here because this composable is public and does not get the
    // parent's Activity.
    val localContext = LocalContext.current
    val context = localContext as? Activity
    // Mic and camera toggles go straight to the view model, and the shown checked states come back
    // through uiState. The end-call callback leaves the waiting room before finishing the
    // Activity, then returns true.
    CallButtons(
        micCallback = { viewModel.setMicMuted(it) },
        camCallback = { viewModel.setCamMuted(it) },
        endCallCallback = {
            viewModel.leaveMeetingWaitingRoom()
            context?.finish()
            true
        },
        null,
        modifier = Modifier
            .widthIn(min = 224.dp, max = 280.dp)
            .align(Alignment.CenterHorizontally)
            .padding(bottom = 15.dp),
        localMicCheck = uiState.getWaitingUiState().micMuted,
        localCamCheck = uiState.getWaitingUiState().camMuted,
        true,
        multiListCallback = { showParticipantsCallback() },
        false
    )
}
