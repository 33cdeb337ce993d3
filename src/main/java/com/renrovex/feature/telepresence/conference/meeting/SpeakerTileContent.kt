package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.renrovex.R
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState
import io.agora.rtc.IRtcEngineEventHandler

/**
 * One tile of the speaker strip. The index picks from thisWith, but the "n/m" label counts
 * multiListState, so the two lists may differ in size.
 */
internal class SpeakerTileContent(
    private val thisWith: List<UserState>,
    private val activeSpeakerUid: State<Int>,
    private val micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>,
    private val robotState: State<RobotStateModel?>?,
    private val multiListState: List<UserState>,
    private val userProfilesModel: State<MultipartyViewModel.UserProfiles>,
    private val stateDelegate: MutableState<Set<Mode>>,
    private val fullScreenView: MutableState<String?>,
    private val resetScroll: MutableState<Boolean>,
    private val presenter: ConferenceFragmentContract.Presenter,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within thisWith, or this throws.
        val userState = thisWith[index]
        val cornerRadius = 5.dp
        val tileModifier = Modifier
            .width(115.dp)
            .height(75.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .background(Color(0xFF545960))
        // The active speaker's tile gets a green outline
        val speakerBorder = if (activeSpeakerUid.value == userState.uid) {
            Modifier.border(2.dp, colorResource(R.color.green), RoundedCornerShape(cornerRadius))
        } else {
            Modifier
        }
        Box(modifier = tileModifier.then(speakerBorder)) {
            // A user with no entry in the latest volume report shows as silent, volume 0.
            val volume = micVolumes.value.firstOrNull { it.uid == userState.uid }?.volume ?: 0
            // A profile matches when its non-blank account occurs anywhere in the user's account id,
            // and the first match wins. A null account id matches no profile.
            val participant = userProfilesModel.value.profiles.firstOrNull { it.isAccountOf(userState.accountId.value) }
            val isRobot = userState.isTemiCamera || userState.isTemiScreen
            // Prefer the profile name, then the robot's name or the user's own name
            val displayName = participant?.name
                ?: if (isRobot) {
                    // With no robot state yet, a robot tile gets an empty name.
                    robotState?.value?.robotName ?: ""
                } else {
                    userState.accountId.value ?: ""
                }
            SingleMultiPartyVideoView(
                userState,
                displayName,
                volume,
                // While the side menu is open, a tap only closes it. Otherwise this user is pinned
                // as the full-screen view (by the name the full-screen view reads) and the strip is
                // asked to reset its scroll.
                Modifier.fillMaxSize().clickable(onClick = PinUserAction(userState, stateDelegate, fullScreenView, resetScroll)),
                true,
                "${index + 1}/${multiListState.size}",
                isRobot
            )
            // Keyed on uid, so the request runs once per user, and again when the tile shows a
            // different uid.
            LaunchedEffect(userState.uid) {
                presenter.setRemoteVideoStreamType(userState.uid, 1)
            }
        }
    }
}
