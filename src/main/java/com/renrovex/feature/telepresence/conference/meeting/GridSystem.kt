/*
 * Renders a paged video grid of meeting participants, with every exit reported through a callback.
 * The online remote users and the local user are de-duplicated by uid, ordered by a priority key,
 * and split into pages of eight tiles. Landscape uses four columns and portrait uses two. Each
 * tile gets its mic level from micVolumes, its name from userProfiles or robotState, and a green
 * border when its uid matches activeSpeakerUid. Every exit calls backCallback with a string: empty
 * for back, "speaker" for the speaker view, or a pin target taken from the tapped tile. The
 * landscape arrows, the pager and the page indicator all share one pager state.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import android.text.TextUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import com.renrovex.R
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Must be called inside a Box, because the speaker label at the end uses BoxScope alignment to sit
 * over the grid. If lowStreamCallback is null, tiles report nothing.
 */
@ExperimentalPagerApi
@Composable
fun BoxScope.GridSystem(
    localUserState: UserState,
    remoteUserStateList: SnapshotStateList<UserState>,
    robotState: State<RobotStateModel?>?,
    micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>,
    activeSpeakerUid: State<Int>,
    userProfiles: MultipartyViewModel.UserProfiles,
    showSwitchSpeaker: Boolean = true,
    backCallback: (String) -> Unit,
    lowStreamCallback: ((Int) -> Unit)? = null,
    compatibleMode: Boolean,
) {
    // The system back gesture does the same as the return row at the bottom: both send an empty
    // string to backCallback.
    BackHandler(enabled = true) {
        Timber.d("Back clicked")
        backCallback("")
    }
    // Offer the speaker view when a remote temi camera or screen is in the grid
    val showSpeakerView = remoteUserStateList.filter {
        !it.offline.value && !it.dropped.value
    }.filter {
        !it.accountId.value.isNullOrBlank()
    }.any {
        it.isTemiCamera || it.isTemiScreen
    }
        .let {
            // In compatibleMode the speaker view button is never offered, whatever devices are
            // present.
            if (compatibleMode) false else it
        }
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Offline and dropped users are left out of both the grid and the page count, while the local
    // user is always appended after the remote users before de-duplication.
    val sortedUsers = (remoteUserStateList.filter { userState ->
        !userState.offline.value && !userState.dropped.value
    } + localUserState)
        .distinctBy {
            // distinctBy keeps the first entry for each uid, so a remote entry that shares the
            // local uid wins over localUserState.
            it.uid
        }
        .sortedBy { userState ->
            val userProfile = userProfiles.profiles.find { profile ->
                userState.accountId.value?.startsWith(profile.agoraUserAccount) ?: false
            }
            val accountId = userState.accountId.value
            val isTemi: Boolean = userState.isTemiCamera || (compatibleMode && accountId != null && TextUtils.isDigitsOnly(accountId))
            // The key is 0 when the matched profile's isHost() is true, or, in a hosted meeting,
            // when the uid is 0. The local variable isHost is false in exactly those cases, and
            // false selects key 0.
            val isHost = (userProfile?.run { !isHost() } ?: true) && if (userProfiles.hostOfHostedMeeting) userState.uid != 0 else true
            if (!isHost) 0
            else {
                // Keys rank host entries 0, temi cameras 1, the local user 2, and everyone else by
                // uid raised to at least 3. For example, remote uids 1 and 7 get keys 3 and 7.
                // Only isTemiCamera counts here, so a temi screen ranks by its uid. sortedBy is
                // stable, so equal keys keep their list order.
                if (isTemi) 1 else if (userState.uid == 0) 2 else userState.uid.coerceAtLeast(3)
            }
        }
    val count = sortedUsers.count()
    val itemPerPage = 8
    // pageCount comes from roundUpDivide over the user count and eight tiles per page. The pager,
    // both arrows and the indicator all read it.
    val pageCount = roundUpDivide(count, itemPerPage)
    // A full page of eight fills two rows of four in landscape and four rows of two in portrait.
    // The grid's aspect ratio below changes with the orientation to match.
    val columns = if (isLandscape) 4 else 2
    val aspectRatio = if (isLandscape) 2.92f else 0.74f
    val pagerState = rememberPagerState()
    val coroutineScope = rememberCoroutineScope()

    // Compute who is currently "speaking":
    val speakerState = if (activeSpeakerUid.value != 0) {
        remoteUserStateList.filter {
            !it.offline.value && !it.dropped.value
        }.find { it.uid == activeSpeakerUid.value }
    } else localUserState

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(top = 30.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // This box takes 0.6 of the Column's leftover height against 1 for the indicator box
        // below, so the grid sits somewhat above the vertical centre.
        Box(
            modifier = Modifier
                .weight(0.6f)
                .fillMaxWidth()
        ) {
            // Switch to the speaker view button
            if (showSpeakerView && showSwitchSpeaker) {
                val modifier = Modifier
                    .padding(start = (if (isLandscape) 21 else 10).dp)
                    .align(Alignment.BottomStart)
                    .clickable {
                        backCallback("speaker")
                    }
                Box(modifier) {
                    SwitchToSpeakerView()
                }
            }
        }
        // GridPage view
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (isLandscape) {
                // On the first page the left arrow is dimmed and its box has no click handler, so
                // the pager can't be scrolled before page 0.
                val later = pagerState.currentPage == 0
                val modifier = Modifier
                    .width(20.dp)
                    .height(200.dp)
                    .then(
                        if (later) Modifier
                        else Modifier
                            .clickable {
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage - 1)
                                }
                            })
                Box(modifier = modifier) {
                    // The 20dp box stays in the layout even with a single page, so the pager's
                    // width doesn't change when the arrow image is hidden.
                    if (pageCount > 1) {
                        Image(
                            painter = painterResource(R.drawable.ic_meetings_back),
                            contentDescription = null,
                            modifier = Modifier
                                .alpha(if (later) 0.37f else 1f)
                                .wrapContentWidth()
                                .align(Alignment.Center),
                        )
                    }
                }
            }
            HorizontalPager(
                count = pageCount,
                modifier = Modifier
                    .wrapContentHeight()
                    .weight(1f)
                    .padding(top = if (isLandscape) 4.dp else 18.dp),
                state = pagerState,
            ) { page ->
                val i = page * itemPerPage
                LazyVerticalGrid(
                    columns = GridCells.Fixed(columns),
                    modifier = Modifier
                        .aspectRatio(aspectRatio)
                        .weight(1f)
                        .padding(horizontal = 5.dp),
                    verticalArrangement = Arrangement.spacedBy(if (isLandscape) 23.dp else 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(if (isLandscape) 13.dp else 6.dp),
                ) {
                    // Each page shows the users left after the earlier pages, capped at eight.
                    // With 9 users, page 0 shows 8 tiles and page 1 shows 1 tile, at index 8.
                    items((count - page * itemPerPage).coerceAtMost(itemPerPage)) {
                        val userState = sortedUsers[i + it]
                        val volumeInfo =
                            micVolumes.value.firstOrNull { item -> item.uid == userState.uid }
                        // A user with no entry in micVolumes is shown at volume 0.
                        val micVolume =
                            volumeInfo?.run { volume } ?: 0
                        val userProfile = userProfiles.profiles.firstOrNull { profile ->
                            userState.accountId.value?.startsWith(profile.agoraUserAccount) ?: false
                        }
                        val accountId = userState.accountId.value
                        val isTemiDevice: Boolean = userState.isTemiScreen || userState.isTemiCamera || (compatibleMode && accountId != null && TextUtils.isDigitsOnly(accountId))
                        // The name falls back from the profile name to the robot name for temi
                        // devices, or to the raw account id for everyone else, and to an empty
                        // string if those are null. Unlike the sort key, temi screens count as
                        // temi devices here.
                        val accountName = userProfile?.run {
                            name
                        } ?: if (isTemiDevice) robotState?.value?.run {
                            robotName
                        } ?: "" else userState.accountId.value ?: ""
                        // The local user has uid 0, and an activeSpeakerUid of 0 also selects the
                        // local user as speaker. So in that case the local tile carries the green
                        // border.
                        val modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1.6f)
                            .clip(RoundedCornerShape(5.dp))
                            .clickable {
                                // A tile whose account id is still null ignores taps.
                                val accountIdNonNull = userState.accountId.value ?: return@clickable
                                // The pin target is "screen" for a "temi@" id ending in "@screen"
                                // and "temi" for other "temi@" ids. In compatibleMode, all-digit
                                // ids also give "temi". Otherwise uid 0 gives "local", and any
                                // other tile passes its account id itself.
                                val fullScreenView =
                                    if (accountIdNonNull.startsWith("temi@"))
                                        if (accountIdNonNull.endsWith("@screen")) "screen" else "temi"
                                    else if (compatibleMode && TextUtils.isDigitsOnly(
                                            accountIdNonNull
                                        )
                                    )
                                        "temi"
                                    else if (userState.uid == 0) "local" else accountIdNonNull
                                Timber.d("Pin $accountIdNonNull, fullScreenView $fullScreenView")
                                backCallback(fullScreenView)
                            }
                            .background(Color(0xFF333333))
                            .then(
                                if (activeSpeakerUid.value == userState.uid) Modifier.border(
                                    width = 2.dp,
                                    color = colorResource(R.color.green),
                                    shape = RoundedCornerShape(5.dp),
                                )
                                else Modifier
                            )
                        // log labels the tile with its position in the sorted list, for example
                        // "8/9" for the only tile on the second page of nine users.
                        SingleMultiPartyVideoView(
                            userState,
                            accountName,
                            micVolume,
                            modifier,
                            log = "${i + it}" + "/${sortedUsers.size}",
                            isRobot = isTemiDevice
                        )
                        // Keyed on uid, the effect reports the user to lowStreamCallback when the
                        // tile enters composition. It reports again if a different user moves into
                        // that slot after the list is re-sorted.
                        LaunchedEffect(userState.uid) {
                            lowStreamCallback?.invoke(userState.uid)
                        }
                    }
                }
            }
            if (isLandscape) {
                // This mirrors the left arrow: on the last page the right arrow is dimmed and not
                // clickable. With a single page, page 0 is also the last page.
                val last = pagerState.currentPage == pageCount - 1
                val modifier = Modifier
                    .width(20.dp)
                    .height(200.dp)
                    .then(
                        if (last) Modifier
                        else Modifier
                            .clickable {
                                coroutineScope.launch {
                                    pagerState.animateScrollToPage(pagerState.currentPage + 1)
                                }
                            })
                Box(modifier = modifier) {
                    if (pageCount > 1) {
                        // The same back icon is rotated 180 degrees so it points forward.
                        Image(
                            painter = painterResource(R.drawable.ic_meetings_back),
                            contentDescription = null,
                            modifier = Modifier
                                .alpha(if (last) 0.37f else 1f)
                                .wrapContentWidth()
                                .align(Alignment.Center)
                                .rotate(180f),
                        )
                    }

                }
            }
        }
        // Page indicator
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // The indicator is hidden when there is only one page, but its weighted box still
            // takes its share of height, which keeps the grid in the same place.
            if (pageCount > 1) {
                val indicatorModifier = Modifier
                    .padding(bottom = 5.dp)
                    .wrapContentSize()
                    .align(Alignment.BottomCenter)

                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = indicatorModifier,
                    activeColor = Color(0xFFD9D9D9),
                    inactiveColor = Color(0x59D9D9D9),
                    indicatorWidth = 7.dp,
                    spacing = 9.dp
                )
            }
        }
        // Return button
        Row(
            modifier = Modifier
                .heightIn(min = 20.dp)
                .padding(16.dp)
                .clickable {
                    // Tapping the return row sends an empty string, the same as the system back
                    // gesture.
                    backCallback.invoke("")
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(painterResource(R.drawable.ic_meetings_back), contentDescription = null)
            Text(
                modifier = Modifier.padding(start = 5.dp),
                text = stringResource(id = R.string.meetings_main_view),
                color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Normal
            )
        }
    }
    // This is drawn after the Column, so it overlays the grid. It appears only while the current
    // speaker is not muted.
    if (speakerState?.audioMuted?.value == false) {
        // The label is aligned to the top centre of the enclosing BoxScope, with more top padding
        // in portrait than in landscape.
        Box(
            modifier = Modifier
                .padding(top = (if (isLandscape) 14 else 26).dp)
                .wrapContentSize()
                .align(Alignment.TopCenter)
        ) {
            SpeakerLabel(
                activeSpeaker = speakerState,
                micVolumes = micVolumes,
                activeSpeakerUid = activeSpeakerUid,
                robotState = robotState,
                userProfiles = userProfiles,
            )
        }
    }
}
