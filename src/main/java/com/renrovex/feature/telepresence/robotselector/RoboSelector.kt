/*
 * Shows a screen for picking a robot and starting a private meeting with it. RobotSelector reads
 * the view model's uiState. It draws a header with a back arrow and an optional organization
 * badge, a search field, and a list of robots filtered by name. Tapping an enabled row calls the
 * private extension startPrivateMeetingWithRobot. That extension asks the view model for host
 * info, then either opens CallActivity directly or shows a dialog offering to end the current
 * meeting, join it, or go back. View-model disposables are cleared when the screen leaves
 * composition.
 */
package com.renrovex.feature.telepresence.robotselector

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.renrovex.R
import com.renrovex.common.glide.MediaKey
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.StringUtils
import com.renrovex.feature.robotdetails.RobotStatusHelper
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.temistatus.TemiStatusAdapter
import java.util.Locale
import timber.log.Timber

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RobotSelector(
    robotSelectorViewModel: RobotSelectorViewModel,
    orgIconClickable: () -> Unit
) {
    // A safe cast, so activity is null when the composition's context is not an Activity; the back
    // arrow and meeting launches then do nothing.
    val activity = LocalContext.current as? Activity
    val context = LocalContext.current
    // Reading uiState.value during composition subscribes this composable, so a change to robots,
    // orgFull or multiRegion redraws the screen.
    val uiState = robotSelectorViewModel.uiState.collectAsState()
    // Keyed on Unit, so the effect runs once when the screen enters composition and not on each
    // recomposition; onDispose calls clearDisposables only when the screen leaves.
    DisposableEffect(Unit) {
        onDispose {
            robotSelectorViewModel.clearDisposables()
        }
    }
    Column(
        Modifier
            .fillMaxSize()
            .background(
                colorResource(R.color.background_list)
            ),
        Arrangement.Top, Alignment.Start,
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .height(62.dp)
                .background(colorResource(R.color.background)),
            Arrangement.Start, Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(id = R.drawable.ic_back),
                contentDescription = null,
                Modifier
                    .size(62.dp)
                    .clickable {
                        activity?.finish()
                    },
                contentScale = ContentScale.FillHeight)
            Text(stringResource(id = R.string.meeting_private_start_meeting),
                Modifier.weight(1f),
                color = colorResource(id = R.color.text),
                fontSize = 20.sp)
            // The badge exists only while orgFull is non-null, so before the organization loads
            // the header shows just the back arrow and title.
            uiState.value.orgFull?.let { org ->
                Box(
                    Modifier
                        .padding(end = 8.dp)
                        .size(40.dp)
                        .clickable {
                            orgIconClickable()
                        },
                    Alignment.TopStart
                ) {
                    // The Glide image sits at the bottom of the Box, and the initials Text is
                    // drawn on top of it, centered.
                    GlideImage(
                        model = MediaKey(org.profileImage), contentDescription = null,
                        Modifier
                            .fillMaxSize()
                            .padding(6.dp)
                            .clip(CircleShape)
                            .background(colorResource(id = R.color.surface))
                            .border(1.dp, colorResource(id = R.color.green), CircleShape),
                        contentScale = ContentScale.Crop,
                    )
                    // Locale.ROOT makes the uppercase initials the same on every device locale.
                    Text(StringUtils.getInitialLetters(org.getDisplayName()).uppercase(Locale.ROOT),
                        Modifier.align(Alignment.Center),
                        color = colorResource(id = R.color.text),
                        fontSize = 12.sp)
                    // The region icon appears only in multi-region mode; any region other than
                    // exactly "global", including null, gets the china icon.
                    if (uiState.value.multiRegion) {
                        Image(painter = painterResource(
                            id = if (org.region == "global") R.drawable.global_selected else R.drawable.china_selected),
                            contentDescription = null,
                            Modifier
                                .padding(bottom = 3.dp)
                                .size(14.dp)
                                .align(Alignment.BottomEnd))
                    }
                }
            }
        }
        // rememberSaveable keeps the query across configuration changes such as rotation.
        var searchText by rememberSaveable { mutableStateOf("") }
        BasicTextField(value = searchText,
            onValueChange = {
                if (it.length <= 50) {
                    searchText = it
                }
            },
            Modifier.fillMaxWidth().background(colorResource(id = R.color.background))
                .padding(start = 18.dp, end = 18.dp, bottom = 11.dp)
                .height(36.dp)
                .background(color = Color(0x1E8E8E93), RoundedCornerShape(10.dp)),
            textStyle = TextStyle(
                color = colorResource(id = R.color.text),
                fontSize = 17.sp),
            singleLine = true, cursorBrush = SolidColor(Color.Black),
            decorationBox = { innerField ->
                Row(
                    Modifier.padding(horizontal = 10.dp),
                    Arrangement.Start, Alignment.CenterVertically,
                ) {
                    Image(painter = painterResource(id = R.drawable.ic_search_location),
                        contentDescription = null,
                        Modifier.align(Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(Color(0xFF8E8E93)))
                    Spacer(Modifier.width(12.dp))
                    Box(
                        Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The hint is drawn in the same Box, underneath the inner field, and only
                        // while the query is empty.
                        if (searchText.isEmpty()) {
                            Text(text = stringResource(id = R.string.meeting_private_search_hint),
                                color = Color(0xFF8E8E93),
                                fontSize = 17.sp,
                                maxLines = 1)
                        }
                        innerField()
                    }
                }
            })
        Text(
            stringResource(id = R.string.meeting_private_select_robot),
            Modifier.padding(horizontal = 28.dp, vertical = 7.dp),
            color = colorResource(id = R.color.text_33),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )

        // Filter list based on search
        val filteredRobots = uiState.value.robots.filter {
            // The query is trimmed and matched case-insensitively as a substring, so "  temi "
            // matches "Lobby TEMI". A blank query trims to "", which every name contains, so the
            // full list shows.
            it.name.contains(searchText.trim(), ignoreCase = true)
        }

        LazyColumn(
            Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(vertical = 9.dp),
            verticalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            // Items are addressed by index into the filtered list of this composition and carry no
            // keys, so rows are matched by position when the filter changes.
            items(filteredRobots.size) { idx ->
                val robotStatus = filteredRobots[idx]
                // A disabled robot is dimmed to 35% alpha and gets no clickable modifier at all,
                // so taps on it are ignored.
                Row(
                    Modifier.fillMaxWidth().height(79.dp).padding(horizontal = 28.dp)
                        .clip(RoundedCornerShape(15.dp))
                        .background(
                            colorResource(R.color.background), RoundedCornerShape(15.dp)
                        )
                        .alpha(
                            if (robotStatus.enabled) 1f else 0.35f
                        )
                        .then(
                            if (robotStatus.enabled) {
                                Modifier
                                    .clickable {
                                        // The region passed along is orgFull's region read at
                                        // click time; it is null if the organization has not
                                        // loaded.
                                        robotSelectorViewModel.startPrivateMeetingWithRobot(
                                            robotStatus.robotId, robotStatus.name, uiState.value.orgFull?.region, activity, context
                                        )
                                    }
                            } else Modifier
                        ),
                    Arrangement.Start,
                    Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .padding(13.dp)
                            .size(52.dp),
                        Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(
                                id = when(robotStatus.robotType) {
                                    TemiStatusAdapter.RobotType.V2-> R.drawable.status_v2_small
                                    TemiStatusAdapter.RobotType.V3-> R.drawable.status_v3_small
                                    TemiStatusAdapter.RobotType.TRAY-> R.drawable.status_tray_small
                                    TemiStatusAdapter.RobotType.PLATFORM-> R.drawable.status_platform_small
                                }
                            ),
                            contentDescription = null,
                            Modifier.fillMaxSize(),
                        )
                        // Only "offline" and "online" get their own icons; any other status
                        // string, including unknown ones, shows the busy icon.
                        Image(
                            painter = painterResource(
                                id = when(robotStatus.status) {
                                    "offline" -> R.drawable.ic_status_offline
                                    "online" -> R.drawable.ic_status_online
                                    else -> R.drawable.ic_status_busy
                                }
                            ),
                            contentDescription = null,
                            Modifier.align(Alignment.BottomEnd),
                        )
                    }
                    Column(
                        Modifier
                            .weight(1f)
                            .padding(end = 13.dp),
                        Arrangement.Top,
                        Alignment.Start
                    ) {
                        Text(
                            text = robotStatus.name,
                            Modifier.fillMaxWidth(),
                            color = colorResource(id = R.color.text),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )
                        Row(
                            Modifier.fillMaxWidth(),
                            Arrangement.Start,
                            Alignment.Top
                        ) {
                            Text(
                                text = stringResource(R.string.temi_status_navigation),
                                color = colorResource(id = R.color.text),
                                fontSize = 12.sp,
                            )
                            // A null navigation text becomes an empty string. The text is grey
                            // when navigation is null or the robot is offline, and green
                            // otherwise.
                            Text(
                                RobotStatusHelper.getNavigationStatusText(robotStatus.navigation, context).orEmpty(),
                                Modifier.padding(start = 5.dp),
                                color = if (robotStatus.navigation == null || robotStatus.status == "offline") colorResource(R.color.grey200) else colorResource(R.color.green),
                                fontSize = 12.sp,
                            )
                        }

                    }
                }

            }
        }
    }
}

/**
 * Asks the view model, through startPrivateMeeting, for the current host meeting and acts in its
 * callback. Without host info it only logs. With host info it joins directly or lets the user
 * choose in a dialog.
 */
private fun RobotSelectorViewModel.startPrivateMeetingWithRobot(robotId:String, robotName:String, region: String?, activity:Activity?, context: Context){
    startPrivateMeeting(robotId,robotName, region){ status,hostInfo ->
        if (hostInfo!=null){
            // The launch is wrapped in a lambda so the same intent building serves both the direct
            // join and the dialog's join button. The URI appends myClientId to the china base URL
            // when hostInfo.region is "chn", and to the global base URL for any other value. The
            // robot extras come from hostInfo, not from the selected row.
            val callBackClicked = {
                val intent = Intent(context, CallActivity::class.java)
                intent.action = Intent.ACTION_VIEW
                val uri = if (hostInfo.region == "chn") Uri.parse("${ServerHosts.chinaMeetingsUrl}${hostInfo.myClientId}")
                    else Uri.parse("${ServerHosts.globalMeetingsUrl}${hostInfo.myClientId}")
                Timber.d("URI $uri")
                intent.data = uri
                intent.putExtra("robotId", hostInfo.robotId)
                intent.putExtra("robotName", hostInfo.robotName)
                intent.putExtra("orgId", hostInfo.organizationId)
                intent.putExtra("linkId", hostInfo.linkId ?: "")
                intent.putExtra("recreate", true)

                activity?.startActivity(intent)
            }
            // The host's existing meeting is already on the selected robot, so the call opens
            // without a dialog.
            if (robotId == hostInfo.robotId) {
                Timber.d("My private room, join call $robotId")
                callBackClicked()
            } else {
                // show() comes before the findViewById calls because a layout given by resource id
                // is only inflated when the dialog is shown. Each lookup uses ?., so a missing
                // view id just leaves that button unwired.
                val alert = AlertDialog.Builder(context)
                    .setView(R.layout.dialog_host_meeting_taken).show()

                // The message names the robot that currently holds the host's meeting, not the one
                // the user tapped.
                alert.findViewById<TextView>(R.id.alertMessage)?.text =
                    context.getString(
                        R.string.alert_subtitle_host_meeting_taken_on_robot,
                        hostInfo.robotName)

                alert.findViewById<View>(R.id.buttonEndCurrentStartNew)?.setOnClickListener {
                    // Ends the host's current meeting by hostInfo's id and region. On success it
                    // re-runs this whole flow with the original arguments, so the view model is
                    // asked again before any call opens. The dialog is dismissed at once, without
                    // waiting for this callback.
                    endedByHost(hostInfo.id, hostInfo.region) { ended ->
                        if (ended) {
                            startPrivateMeetingWithRobot(robotId,robotName,region,activity,context)
                        } else {
                            Timber.e("Failed to end and restart")
                        }
                    }
                    alert.dismiss()
                }

                alert.findViewById<View>(R.id.buttonJoinMeeting)?.setOnClickListener {
                    // Joins the meeting on the other robot. The intent carries hostInfo.robotId,
                    // so the call opens there rather than on the selected robot.
                    callBackClicked()
                    alert.dismiss()
                }

                alert.findViewById<View>(R.id.buttonGoBack)?.setOnClickListener {
                    // Dismisses before finishing so the dialog is closed before its activity goes
                    // away.
                    alert.dismiss()
                    activity?.finish()
                }
            }
        }else{
            // With no host info nothing is launched; only the returned status is logged.
            Timber.d("Auth $status, myHostInfo $hostInfo")
        }

    }
}
