package com.renrovex.feature.telepresence.conference.meeting

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.animation.core.animateIntSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.renrovex.R
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState
import timber.log.Timber

// Floating video view of the meeting screen. While temi is fullscreen it shows the
// screen share or the local camera; otherwise it shows temi's camera with the
// navigation label. The floating view can be collapsed and expanded again.
@Composable
private fun SingleFloatingVideoView(
    fullScreenView: String,
    localViewLiveState: State<View?>?,
    screenShareLiveData: State<View?>?,
    remoteUserStateList: SnapshotStateList<UserState>?,
    firstLaunch: Boolean,
    hasLocationFloatingViews: Boolean,
    localCamCheck: Boolean,
    localMicCheck: Boolean,
    emptyNavigationLabel: Boolean,
    robotState: State<RobotStateModel?>?,
    presenter: ConferenceFragmentContract.Presenter?,
    stateChangeCallback: (String) -> Unit,
    emptyNavigationCallback: () -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    if (fullScreenView == "temi") {
        if (localViewLiveState?.value != null && !hasLocationFloatingViews) {
            var collapsed by rememberSaveable {
                mutableStateOf(false)
            }
            val hasScreen = screenShareLiveData?.value != null
            val selfViewTransition = updateTransition(
                targetState = collapsed,
                label = "localShrink"
            )
            // On first launch the target is the whole display, so the self view starts full size
            // and animates down to the floating size. Its height comes from the real display
            // metrics, which include the system bar areas.
            val selfViewShrinkSize by selfViewTransition.animateIntSize(label = "localShrinkSize") {
                if (firstLaunch) {
                    // The annotated target lambda is composable, so remember is allowed here; it
                    // keeps the window service lookup from repeating on every recomposition.
                    val windowManager = remember {
                        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    }
                    val displayMetrics = DisplayMetrics()
                    windowManager.defaultDisplay.getRealMetrics(displayMetrics)
                    val landscapeHeight = displayMetrics.heightPixels
                    IntSize(
                        width = configuration.screenWidthDp,
                        height = landscapeHeight
                    )
                } else {
                    // Floating targets: landscape 136x91, portrait with screen share 121x68,
                    // portrait camera 91x136. Collapsing keeps the width and drops the height to
                    // 30, e.g. a landscape 136x91 view becomes 136x30.
                    IntSize(
                        width = if (isLandscape) 136 else if (hasScreen) 121 else 91,
                        height = if (collapsed) 30 else if (isLandscape) 91 else if (hasScreen) 68 else 136
                    )
                }
            }
            // The IntSize is used as a (start, top) padding pair rather than a size. It is 0,0 on
            // first launch so the full-size view is not pushed inward, and 31,45 otherwise.
            val selfViewOffset by selfViewTransition.animateIntSize(label = "localShrinkSize") {
                if (firstLaunch) IntSize(0, 0) else IntSize(31, 45)
            }
            // With no remote user there is no offset, clip or click handling, and the overlays
            // further down are skipped, so the self view shows only the video.
            val selfViewModifier = if (remoteUserStateList?.firstOrNull() == null) {
                Modifier
                    .size(width = selfViewShrinkSize.width.dp, height = selfViewShrinkSize.height.dp)
            } else {
                (if (collapsed) {
                    Modifier
                        .padding(start = selfViewOffset.width.dp, top = selfViewOffset.height.dp)
                        .background(Color(0xFF545960), RoundedCornerShape(5.dp))
                } else {
                    Modifier
                        .padding(start = selfViewOffset.width.dp, top = selfViewOffset.height.dp)
                        .clip(RoundedCornerShape(5.dp))
                })
                    .size(width = selfViewShrinkSize.width.dp, height = selfViewShrinkSize.height.dp)
                    .clickable {
                        // A tap on a collapsed view only expands it. Otherwise it asks to swap the
                        // fullscreen view, with the screen share taking priority over the local
                        // camera. The list is checked again because it can change between
                        // composition and the click.
                        if (collapsed) {
                            collapsed = false
                        } else if (remoteUserStateList.firstOrNull() != null) {
                            if (screenShareLiveData?.value != null) {
                                stateChangeCallback("screen")
                            } else {
                                Timber.a("Floating view clicked, set local to fullscreen")
                                stateChangeCallback("local")
                            }
                        }
                    }
            }
            Box(modifier = selfViewModifier) {
                // When collapsed no video is drawn; the box shows only the grey bar with a name
                // and the expand icon.
                if (!collapsed) {
                    val screenView = screenShareLiveData?.value
                    if (screenView != null) {
                        // A View can have only one parent, so the factory detaches the shared view
                        // from any previous holder before wrapping it.
                        AndroidView(
                            factory = { ctx ->
                                Timber.b("AndroidView! single screen 2")
                                (screenView.parent as? ViewGroup)?.removeView(screenView)
                                screenView.tag = screenView.hashCode()
                                TextureViewHolder(ctx).apply {
                                    setContent(screenView)
                                }
                            },
                            update = { loadingLayout ->
                                screenView.tag = screenView.hashCode()
                                loadingLayout.setContent(screenView)
                            },
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(
                                    RoundedCornerShape(
                                        5.dp
                                    )
                                )
                        )
                        // This is keyed by uid, so the request is sent once while this branch
                        // stays composed. It is sent again only when a different temi screen uid
                        // appears.
                        remoteUserStateList?.firstOrNull { it.isTemiScreen() }?.getUid()?.let {
                            LaunchedEffect(key1 = it, block = {
                                presenter?.setRemoteVideoStreamType(it, 1)
                            })
                        }
                    } else if (!localCamCheck) {
                        // This branch runs only while the outer check holds, so the local view was
                        // non-null when this composition was made. The video is drawn only when
                        // localCamCheck is false; otherwise the placeholder below covers the area.
                        AndroidView(
                            factory = { ctx ->
                                Timber.b("AndroidView! single local 2")
                                Timber.b("AndroidView!! ${remoteUserStateList?.filter {
                                    it.getAccountId().value?.isNotBlank() == true
                                }?.map { 
                                    it.getAccountId().value 
                                }}")
                                val lv = localViewLiveState.value!!
                                (lv.parent as? ViewGroup)?.removeView(lv)
                                lv.tag = lv.hashCode()
                                TextureViewHolder(ctx).apply {
                                    setContent(lv)
                                }
                            },
                            update = { loadingLayout ->
                                val lv = localViewLiveState.value!!
                                lv.tag = lv.hashCode()
                                loadingLayout.setContent(lv)
                            },
                            modifier = if (remoteUserStateList?.firstOrNull() == null) {
                                // The clip matches the outer modifier, which rounds corners only
                                // when a remote user is present.
                                Modifier
                                    .fillMaxSize()
                            } else {
                                Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(5.dp))
                            }
                        )
                    }
                }
                // Box draws its children in order, so these overlays sit on top of the video and
                // appear only when someone remote is present.
                if (remoteUserStateList?.firstOrNull() != null) {
                    // The placeholder and mic icon are hidden while a screen share is shown,
                    // because the share replaces the camera image.
                    if (localCamCheck && !collapsed && screenShareLiveData?.value == null) {
                        Image(
                            painter = painterResource(R.drawable.ic_user_placeholder),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxSize()
                                .background(colorResource(R.color.grey500), RoundedCornerShape(5.dp))
                                .padding(20.dp)
                        )
                    }
                    if (localMicCheck && !collapsed && screenShareLiveData?.value == null) {
                        Image(
                            painter = painterResource(R.drawable.ic_tele_mic_off),
                            contentDescription = null,
                            modifier = Modifier
                                .size(26.dp)
                                .align(Alignment.TopEnd)
                                .padding(top = 7.dp, end = 7.dp)
                        )
                    }
                    Image(
                        painter = painterResource(
                            if (screenShareLiveData?.value != null) R.drawable.ic_meetings_temi_view
                            else R.drawable.ic_meetings_user
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 6.dp, top = 6.dp)
                    )
                    if (collapsed) {
                        // The collapsed bar names the robot when the screen share is shown and the
                        // presenter's user otherwise. A null or blank name leaves the bar without
                        // text.
                        val robotName = if (hasScreen) {
                            robotState?.value?.robotName
                        } else {
                            presenter?.userName
                        }
                        if (!robotName.isNullOrBlank()) {
                            Text(
                                text = robotName,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp),
                                color = Color.White,
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    // Collapsed, the toggle is centred vertically in the 30-high bar, so it drops
                    // its bottom padding.
                    Image(
                        painter = painterResource(
                            if (collapsed) R.drawable.ic_meetings_expand else R.drawable.ic_meetings_minimize
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 6.dp, bottom = if (collapsed) 0.dp else 6.dp)
                            .align(if (collapsed) Alignment.CenterEnd else Alignment.BottomEnd)
                            .clickable {
                                Timber.a("Minimize 1")
                                collapsed = !collapsed
                            }
                    )
                }
            }
        }
    } else {
        // Another view is fullscreen, so the floating view shows temi's camera from the remote
        // list.
        if (remoteUserStateList?.firstOrNull() != null && !hasLocationFloatingViews) {
            // This state is separate from the self-view branch. rememberSaveable keeps it across
            // configuration changes.
            var collapsed by rememberSaveable {
                mutableStateOf(false)
            }
            // Only the height animates: 30 collapsed, 91 landscape, 68 portrait. The width stays
            // 136 or 121, matching the self view's screen-share sizes.
            val singleFloatSize by animateDpAsState(targetValue = if (collapsed) 30.dp else if (isLandscape) 91.dp else 68.dp, label = "singleFloat")
            // Tapping the box only expands it. Swapping to fullscreen is handled by the video's
            // own click, which is not drawn while collapsed.
            Box(modifier = (if (collapsed) {
                Modifier
                        .padding(start = 31.dp, top = 45.dp)
                        .background(Color(0xFF545960), RoundedCornerShape(5.dp))
            } else {
                Modifier
                        .padding(start = 31.dp, top = 45.dp)
                        .clip(RoundedCornerShape(5.dp))
            })
                    .size(width = if (isLandscape) 136.dp else 121.dp, height = singleFloatSize)
                    .clickable {
                        if (collapsed) {
                            collapsed = false
                        }
                    }) {
                if (!collapsed) {
                    // This prefers the remote user flagged as temi camera and falls back to the
                    // first remote user. The outer check made the list non-empty for this
                    // composition.
                    AndroidView(factory = { ctx ->
                        val remoteView = (remoteUserStateList.firstOrNull { it.isTemiCamera() } ?: remoteUserStateList.firstOrNull()!!).getRemoteView()
                        Timber.b("AndroidView! remote single floating")
                        (remoteView.parent as? ViewGroup)?.removeView(remoteView)
                        remoteView.tag = remoteView.hashCode()
                        TextureViewHolder(ctx).apply {
                            setContent(remoteView)
                        }
                    }, update = { loadingLayout ->
                        Timber.a("update single float ${loadingLayout.width}, ${loadingLayout.height}. ${loadingLayout.measuredWidth}, ${loadingLayout.measuredHeight}")
                        val remoteView = (remoteUserStateList.firstOrNull { it.isTemiCamera() } ?: remoteUserStateList.firstOrNull()!!).getRemoteView()
                        remoteView.tag = remoteView.hashCode()
                        loadingLayout.setContent(remoteView)
                    },
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                Timber.a("Floating view clicked, set temi to fullscreen")
                                stateChangeCallback("temi")
                            })
                    // The stream type request goes only to a temi camera uid, never to the
                    // fallback user.
                    remoteUserStateList.firstOrNull { it.isTemiCamera() }?.getUid()?.let {
                        LaunchedEffect(key1 = it, block = {
                            presenter?.setRemoteVideoStreamType(it, 1)
                        })
                    }
                }
                // In this branch the result depends only on the presenter. The overlays need it
                // for profiles, manual drive and the navigation label.
                if (fullScreenView != "temi" && presenter != null) {
                    Image(
                        painter = painterResource(R.drawable.ic_meetings_temi_view),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 6.dp, top = 6.dp)
                    )
                    // Collecting here recomposes the label whenever the profiles flow emits.
                    val profileControl by presenter.userProfiles.collectAsState()
                    if (!collapsed) {
                        // When emptyNavigationLabel is set, the label gets a null response instead
                        // of the robot's current one.
                        val rtcResponse = if (!emptyNavigationLabel) robotState?.value?.rtcResponse else null
                        val canControl = profileControl.canControl(presenter.canManualDrive)
                        NavigationLabel(
                            Modifier.padding(start = 32.dp, top = 6.dp),
                            false,
                            rtcResponse,
                            canControl,
                            presenter
                        ) {
                            emptyNavigationCallback()
                        }
                    } else {
                        val robotName = robotState?.value?.robotName
                        if (!robotName.isNullOrBlank()) {
                            Text(
                                text = robotName,
                                modifier = Modifier
                                    .align(Alignment.CenterStart)
                                    .fillMaxWidth()
                                    .padding(horizontal = 32.dp),
                                color = Color.White,
                                fontSize = 16.sp,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                    if (!collapsed) {
                        // The dim layer and message cover only the expanded video. The robot state
                        // is non-null here because the condition above read through it.
                        if (robotState?.value?.temiRemoteVideoPaused == true) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(Color.Black.copy(alpha = 0.3f))
                            ) {
                                // The message joins the robot name, the possessive suffix and the
                                // paused text in that order. It is kept to one line with an
                                // ellipsis.
                                Text(
                                    text = robotState.value!!.robotName +
                                        stringResource(R.string.suffix_s) +
                                        stringResource(R.string.video_paused),
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .padding(horizontal = 10.dp)
                                        .background(Color.Black, RoundedCornerShape(50))
                                        .padding(horizontal = 5.dp, vertical = 3.dp),
                                    color = Color.White,
                                    fontSize = 12.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    Image(
                        painter = painterResource(
                            if (collapsed) R.drawable.ic_meetings_expand else R.drawable.ic_meetings_minimize
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 6.dp, bottom = if (collapsed) 0.dp else 6.dp)
                            .align(if (collapsed) Alignment.CenterEnd else Alignment.BottomEnd)
                            .clickable {
                                // Each minimize toggle logs a distinct tag so the two floating
                                // branches can be told apart.
                                Timber.a("Minimize 2")
                                collapsed = !collapsed
                            }
                    )
                }
            }
        }
    }
}
