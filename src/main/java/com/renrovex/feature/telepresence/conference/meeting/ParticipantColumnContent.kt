/*
 * Fills a lazy column with the participant section: one header item, then, unless the section is
 * folded in portrait, one item for each index from zero up to totalItems. The class is itself a
 * function of LazyListScope, so a caller can pass it straight to a lazy list builder.
 * participantsFolded and userProfilesModel are read while the list is built. The other state
 * holders, such as hostName, kickUser and micVolumes, are passed on unchanged to the header and
 * item content classes.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer

import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.conference.RobotStateModel
import com.renrovex.temitelepresence.model.UserState

import io.agora.rtc.IRtcEngineEventHandler

import kotlin.Triple
import kotlin.Unit

/**
 * The State and MutableState fields are kept as holders rather than values, so later changes to
 * them are seen by the content without building a new instance.
 */
@Suppress("MaxLineLength", "LongParameterList")
@Stable
internal class ParticipantColumnContent(
    private val userStates: List<UserState>,
    private val isLand: Boolean,
    private val multipartyViewModel: MultipartyViewModel?,
    private val totalItems: Int,
    private val iamHostAndWaitingRoom: Boolean,
    private val participantsFolded: MutableState<Boolean>,
    private val userProfilesModel: State<MultipartyViewModel.UserProfiles>,
    private val robotState: State<RobotStateModel>,
    private val hostName: MutableState<String>,
    private val muteRobotCallback: (robotAgoraUserAccount: String) -> Unit,
    private val micVolumes: State<List<IRtcEngineEventHandler.AudioVolumeInfo>>,
    private val kickUser: MutableState<Triple<UserState, String, Boolean>>
) : @Suppress("FunctionName") Function1<LazyListScope, Unit> {
    /**
     * Both helpers register into the same LazyListScope, and lazy lists keep registration order,
     * so calling the header first is what places it above the participants.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        @Suppress("LongMethod")
        fun LazyListScope.participantColumnHeader() {
            // Exactly one header item is emitted on every invoke, even when the items below are
            // folded away.
            item {
                ParticipantColumnHeaderContent(
                    iamHostAndWaitingRoom = iamHostAndWaitingRoom,
                    isLand = isLand,
                    participantsFolded = participantsFolded,
                    totalItems = totalItems,
                ).invoke(
                    /* scope = */
                    this,
                    /* composer = */
                    currentComposer,
                    /* changed = */
                    6
                )
            }
        }

        @Suppress("LongMethod")
        fun LazyListScope.participantItems() {
            // The list is sorted with ParticipantColumnComparator on every invoke, before the fold
            // check, so the sort still runs when no items are emitted.
            val currentList = userStates.sortedWith(ParticipantColumnComparator(userProfilesModel))
            // Items are hidden only when the list is folded and the screen is in portrait; in
            // landscape the flag is ignored, e.g. folded=true with isLand=true still emits the
            // items.
            if (!participantsFolded.value || isLand) {
                // This is true when the host account equals the robot id. With a null view model
                // the right side is null, so it is true only if hostUserAccount is also null.
                val id = userProfilesModel.value.hostUserAccount == multipartyViewModel?.robotId
                // The item count comes from totalItems, not currentList.size; each index is handed
                // to the item content together with the whole sorted list.
                items(count = totalItems) { index ->
                    ParticipantColumnItemContent(
                        currentList = currentList,
                        robotState = robotState,
                        id = id,
                        userProfilesModel = userProfilesModel,
                        isLand = isLand,
                        hostName = hostName,
                        muteRobotCallback = muteRobotCallback,
                        multipartyViewModel = multipartyViewModel,
                        micVolumes = micVolumes,
                        kickUser = kickUser,
                    ).invoke(
                        /* scope = */
                        this,
                        /* index = */
                        index,
                        /* composer = */
                        currentComposer,
                        /* changed = */
                        6
                    )
                }
            }
        }

        with(lazyColumn) {
            participantColumnHeader()
            participantItems()
        }

    }
}
