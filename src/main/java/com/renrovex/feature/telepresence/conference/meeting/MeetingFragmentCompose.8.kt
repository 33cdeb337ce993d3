package com.renrovex.feature.telepresence.conference.meeting

import android.text.TextUtils
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrovex.R
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler

@Composable
fun SpeakerLabel(
    activeSpeaker: UserState,
    micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>,
    activeSpeakerUid: State<Int>,
    robotState: State<RobotStateModel?>?,
    userProfiles: MultipartyViewModel.UserProfiles,
    smallLabel: Boolean = false,
) {
    // Pill-shaped label: RoundedCornerShape(50) rounds corners by 50 percent.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .height(25.dp)
            .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(50))
            .padding(horizontal = 11.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The speaker counts as the robot if it is its camera or screen stream, or if its account
        // id is all digits.
        val isRobotAudio =
            activeSpeaker.isTemiCamera || activeSpeaker.isTemiScreen || activeSpeaker.accountId.value?.let {
                TextUtils.isDigitsOnly(
                    it
                )
            } == true
        // First profile whose Agora account equals the speaker's account id; may be null.
        val userProfile =
            userProfiles.profiles.find { it.agoraUserAccount == activeSpeaker.accountId.value }

        // The pair carries the volume for the mic indicator and the display name.
        val name = run {
            var acc = activeSpeaker.accountId.value ?: ""
            // Volume is 0 when the latest volume list has no entry for the active speaker uid.
            val volume = micVolumes.value.find { it.uid == activeSpeakerUid.value }?.volume ?: 0

            // Whenever the speaker counts as robot audio, robotState and its value must both be
            // non-null, or this throws.
            volume to if (isRobotAudio) robotState!!.value!!.robotName else {
                val atCount = acc.count { it == '@' }
                // Mobile-style ids have exactly two '@' and one of three prefixes, for example
                // "link@a@b"; others fall through to the profile lookup.
                val isMobile = atCount == 2 && (acc.startsWith("link@") || acc.startsWith("mobile@") || acc.startsWith("center@"))

                if (isMobile) {
                    // The third '@'-separated part carries a Base64 display name with '/' written as '-'
                    val encodedToken = acc.split("@").getOrNull(2)?.replace("-", "/")
                    // A missing or blank third part leaves acc as the raw account id.
                    if (!encodedToken.isNullOrBlank()) {
                        try {
                            acc = String(Base64.decode(encodedToken, Base64.NO_WRAP), Charsets.UTF_8)
                        } catch (e: Exception) {
                            // Not valid Base64: keep the raw account id
                        }
                    }
                    acc
                } else {
                    // Non-mobile, non-robot speakers show their profile name, else the raw account
                    // id.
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
