/*
 * Draws one row of a meeting's participant list, chosen by index from the already sorted user
 * states, and reads every Compose State it receives during composition. The display name is the
 * robot's name for robot camera or screen streams; for everyone else it is the account id, or the
 * Base64-decoded name for link and mobile guests. The row shows an avatar, a name label with self
 * and host tags, and mic and camera icons. When the local user hosts the meeting, the icons become
 * tappable and a three-dot menu writes into kickUser; the host's own row adds a second row of
 * meeting-wide buttons.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.util.Base64
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.renrovex.common.utils.StringUtils
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler
import java.util.Locale
import kotlin.text.Charsets

/**
 * Holds what a row needs so the list can call invoke once per index. robotState and micVolumes may
 * be null: the robot name then falls back to an empty string and the mic level to 0. hostName is
 * shared and written by any row whose participant is a host.
 */
internal class ParticipantColumnItem(
    private val sortedUserStates: List<UserState>,
    private val robotState: State<RobotStateModel>?,
    private val robotIsHost: Boolean,
    private val userProfilesModel: State<MultipartyViewModel.UserProfiles>,
    private val isLand: Boolean,
    private val hostName: MutableState<String>,
    private val muteRobotCallback: (String) -> Unit,
    private val multipartyViewModel: MultipartyViewModel,
    private val micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>?,
    private val kickUser: MutableState<Triple<UserState, String, Boolean>>,
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        val userState = sortedUserStates[index]
        val isRobotVideo = userState.isTemiCamera || userState.isTemiScreen
        val isRobotScreen = userState.isTemiScreen
        // Robot streams are labelled with the robot's name, other users with their raw account id;
        // a missing value becomes an empty string rather than null.
        val displayNameRaw = if (isRobotScreen || userState.isTemiCamera) {
            robotState?.value?.robotName ?: ""
        } else {
            userState.accountId.value ?: ""
        }

        val accountId = userState.accountId.value
        // No matching profile gives null, and then the raw or decoded display name is used for the
        // initials, the label and the host name.
        val profile = userProfilesModel.value.profiles.firstOrNull { it.isAccountOf(accountId) }
        // the local user (uid 0) hosts this meeting
        val showHostTag = userProfilesModel.value.hostOfHostedMeeting && userState.uid == 0
        // A row counts as host in three cases: the profile says so, the row is the local user
        // hosting the meeting, or the row is a robot stream while the robot hosts.
        val isUserHost = (profile?.isHost == true) || showHostTag || (isRobotVideo &&
                robotIsHost)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // link and mobile guests carry their name Base64-encoded in the third part of the id
            var displayName = displayNameRaw
            // Robot streams are skipped so a robot name with one of these prefixes is left
            // untouched.
            if (!isRobotVideo &&
                (displayName.startsWith("link@") || displayName.startsWith("mobile@"))
            ) {
                // The encoded name is the third '@'-separated part. With fewer than three parts,
                // getOrNull yields null and the name stays as it is. A '-' is turned back into '/'
                // before decoding with the standard alphabet.
                val parts = displayName.split("@")
                val base64 = parts.getOrNull(2)?.replace("-", "/")
                if (!base64.isNullOrBlank()) {
                    try {
                        // Invalid Base64 makes decode throw IllegalArgumentException, which the
                        // catch turns into keeping the undecoded id.
                        displayName = String(Base64.decode(base64, Base64.NO_WRAP), Charsets.UTF_8)
                    } catch (e: Exception) {
                        // keep the undecoded name
                    }
                }
            }

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 45dp avatar slot is clipped to a circle on a dark background only for
                // people; the robot icon is drawn unclipped.
                Box(
                    modifier = Modifier
                        .size(45.dp)
                        .then(
                            if (!isRobotVideo) {
                                Modifier
                                    .clip(RoundedCornerShape(50))
                                    .background(Color(0xFF232323))
                            } else {
                                Modifier
                            }
                        )
                ) {
                    if (isRobotVideo) {
                        Image(
                            painter = painterResource(id = com.renrovex.R.drawable.ic_temi_white_45),
                            contentDescription = null,
                            modifier = Modifier.align(Alignment.Center)
                        )
                    } else {
                        val labelName = profile?.name ?: displayName
                        // Locale.ROOT keeps the upper-casing independent of the device language,
                        // so for example an 'i' does not become a dotted capital under a Turkish
                        // locale.
                        val initialLetter = StringUtils.getInitials(labelName).uppercase(Locale.ROOT)
                        androidx.compose.material3.Text(
                            text = initialLetter,
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                        )

                        // The photo is drawn after the initials in the same Box, so it sits on top
                        // of them; the initials show wherever the image draws nothing. The !! is
                        // reached only after the blank check on the same property.
                        if (!profile?.profileImage.isNullOrBlank()) {
                            GlideImage(
                                model = profile?.profileImage!!,
                                contentDescription = null,
                                modifier = Modifier.size(45.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }

                val nameLabel = profile?.name ?: displayName
                // The local user (uid 0) sees the localized "self" text instead of their own name.
                var option = if (userState.uid == 0) {
                    androidx.compose.ui.res.stringResource(id = com.renrovex.R.string.meetings_user_self)
                } else {
                    nameLabel
                }
                if (isUserHost) {
                    val cancelName = profile?.name ?: displayName
                    // Writes into the shared state during composition. If several rows are hosts,
                    // the last one composed leaves its name there.
                    hostName.value = cancelName
                    option += " " + androidx.compose.ui.res.stringResource(id = com.renrovex.R.string.meeting_participant_host_tag)
                }
                // The text shrinks between 12sp and 6sp to fit one line before the ellipsis
                // applies. The local user's label is green.
                AutoResizeText(
                    text = option,
                    fontSizeRange = FontSizeRange(6.sp, 12.sp),
                    modifier = Modifier.weight(1f),
                    color = if (userState.uid == 0) colorResource(id = com.renrovex.R.color.green) else Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Both values are the negation of the state flags, so audioMuted is true when the
            // participant's audio is on. The icons below read the flags directly.
            val audioMuted = !userState.audioMuted.value
            val videoMuted = !userState.videoMuted.value

            // status icons; the meeting host may tap them to change mic/video of others
            val robotAccount = userState.accountId.value?.takeIf { it.isNotBlank() }?.let {
                // Null or blank account ids give a null robotAccount, which keeps both icons from
                // becoming clickable. Otherwise the trimBase64 result is the id passed to the
                // callbacks.
                trimBase64(
                    it
                )
            }
            val isRobotAccount = robotAccount?.contains("temi@") == true
            val micTamper = userProfilesModel.value.hostOfHostedMeeting
            // A mic tap is possible only when audio is on or the account contains "temi@". It is
            // never possible on the local host's own row.
            val canMuteMic = (audioMuted || isRobotAccount) && !showHostTag
            // All three conditions must hold for the mic icon to take taps. Robot accounts go to
            // muteRobotCallback; other participants go to unmuteAudio with a one-element list.
            val modifierMic = if (micTamper && canMuteMic && robotAccount != null) {
                Modifier.clickable {
                    if (isRobotAccount) {
                        muteRobotCallback(robotAccount)
                    } else {
                        multipartyViewModel.unmuteAudio(arrayListOf(robotAccount))
                    }
                }
            } else {
                Modifier
            }

            // Mirrors the mic rule for the camera. A robot account's tap calls the same
            // muteRobotCallback as its mic tap.
            val canMuteVideo = (videoMuted || isRobotAccount) && !showHostTag
            val videoTamper = userProfilesModel.value.hostOfHostedMeeting
            val modifierVideo = if (videoTamper && canMuteVideo && robotAccount != null) {
                Modifier.clickable {
                    if (isRobotAccount) {
                        muteRobotCallback(robotAccount)
                    } else {
                        multipartyViewModel.unmuteVideo(arrayListOf(robotAccount))
                    }
                }
            } else {
                Modifier
            }

            // Muted audio shows a fixed off icon; otherwise PercentageMic gets the participant's
            // current level.
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .then(modifierMic), contentAlignment = Alignment.Center
            ) {
                if (userState.audioMuted.value) {
                    Image(
                        painter = androidx.compose.ui.res.painterResource(id = com.renrovex.R.drawable.ic_meetings_microphone_off),
                        contentDescription = null
                    )
                } else {
                    // Levels are matched by uid. A missing entry, or a null micVolumes, yields 0.
                    val ringVolume = micVolumes?.value?.firstOrNull { it.uid == userState.uid }
                    val ringFloat = ringVolume?.volume ?: 0
                    PercentageMic(ringFloat)
                }
            }
            Box(
                modifier = Modifier
                    .size(20.dp)
                    .then(modifierVideo)
                    .padding(start = 5.dp),
                contentAlignment = Alignment.Center
            ) {
                // The camera icon shows the on or off drawable straight from the videoMuted flag.
                androidx.compose.foundation.Image(
                    painter = androidx.compose.ui.res.painterResource(
                        id = if (userState.videoMuted.value) com.renrovex.R.drawable.ic_meetings_cam_off else com.renrovex.R.drawable.ic_meetings_cam
                    ),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth()
                )
            }

            // The menu column exists only while the local user hosts. On the local user's row it
            // stays as an empty 20dp box, so the columns keep lining up across rows.
            if (userProfilesModel.value.hostOfHostedMeeting) {
                // participant menu for the host
                val kickModifier = if (userState.uid != 0) {
                    Modifier.clickable {
                        // Hands the row's state, profile and decoded name to openParticipantMenu
                        // together with the kickUser state it may write to.
                        openParticipantMenu(userState, profile, displayName, kickUser)
                    }
                } else {
                    Modifier
                }
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .then(kickModifier)
                        .padding(5.dp, 0.dp, 0.dp, 0.dp),
                    contentAlignment = Alignment.Center
                ) {
                    if (userState.uid != 0) {
                        Image(
                            painter = androidx.compose.ui.res.painterResource(id = com.renrovex.R.drawable.ic_meetings_3_dots),
                            contentDescription = null
                        )
                    }
                }
            }

            // Portrait layout adds 10dp of trailing space after the icons.
            if (!isLand) {
                Spacer(modifier = Modifier.width(10.dp))
            }
        }
        // host controls for all participants
        if (showHostTag) {
            // Shown only under the local host's row, so the meeting-wide controls appear once in
            // the list.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally)
            ) {
                // Each button is white when its flag is true and grey when false. The same current
                // flag goes to its click handler and its label, so a click acts on the state the
                // user sees.
                val enable = userProfilesModel.value.muteAll
                val backgroundColor = if (enable) Color.White else Color.Gray

                val viewModel = userProfilesModel.value.muteVideoAll
                val backgroundColorMV = if (viewModel) Color.White else Color.Gray

                val mult = userProfilesModel.value.controlAllValue
                val backgroundColorControl = if (mult) Color.White else Color.Gray

                // The three buttons share weight 1 with an 80dp minimum width, giving equal
                // widths. The 20dp height and 2dp padding keep them compact under the row.
                Button(
                    onClick = { muteAllClick(multipartyViewModel, enable) },
                    modifier = Modifier
                        .height(20.dp)
                        .weight(1f)
                        .widthIn(min = 80.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = backgroundColor),
                    border = BorderStroke(1.dp, Color.White),
                    contentPadding = PaddingValues(horizontal = 2.dp)
                ) {
                    muteAllLabel(enable)
                }
                Button(
                    onClick = { muteVideoAllClick(multipartyViewModel, viewModel) },
                    modifier = Modifier
                        .height(20.dp)
                        .weight(1f)
                        .widthIn(min = 80.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = backgroundColorMV),
                    border = BorderStroke(1.dp, Color.White),
                    contentPadding = PaddingValues(horizontal = 2.dp)
                ) { muteVideoLabel(viewModel) }
                Button(
                    onClick = { controlAllClick(multipartyViewModel, mult) },
                    modifier = Modifier
                        .height(20.dp)
                        .weight(1f)
                        .widthIn(min = 80.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = backgroundColorControl),
                    border = BorderStroke(1.dp, Color.White),
                    contentPadding = PaddingValues(horizontal = 2.dp)
                ) { controlAllLabel(mult) }
            }
        }
    }
}
