/*
 * Renders one row of a lazy participant list for choosing a host, using three pieces of shared
 * Compose state: the profiles used to find a matching participant, the host flagged by
 * ParticipantAssignCallback, and the current selection. Tapping a row writes a pair of the user
 * state and the participant into the selection state. That selection then drives the radio button
 * and green highlight of every row. A row whose account matches the flagged host is faded and
 * cannot be tapped. Temi cameras show an icon, and other users show initials that a profile image
 * may cover.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.renrovex.R
import com.renrovex.common.utils.StringUtils
import com.renrovex.feature.telepresence.conference.MultipartyViewModel
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.temitelepresence.model.UserState
import java.util.Locale
import timber.log.Timber

// One row of the host picker: selection radio, avatar and name of a participant.
internal class ParticipantListItem(
    private val filteredList: List<Pair<String, UserState>>,
    private val userProfilesModelDelegate: State<MultipartyViewModel.UserProfiles>,
    private val irregularAssignedHostDelegate: MutableState<TeleV3Api.Participant?>,
    private val selectedHostDelegate: MutableState<Pair<UserState, TeleV3Api.Participant>?>,
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(
        items: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within filteredList; each pair holds the display name and the user
        // state for this row.
        val data = filteredList[index]
        val finalUserName = data.component1()
        val state = data.component2()
        var host: TeleV3Api.Participant? = null
        // The first profile whose non-blank agoraUserAccount is a substring of the account id wins;
        // a null account id leaves no match.
        for (p0 in userProfilesModelDelegate.value.profiles) {
            val accountId = state.accountId.value
            if (p0.isAccountOf(accountId)) {
                host = p0
                break
            }
        }
        // Copied into a val so the click lambda below captures a fixed value that Kotlin can
        // smart-cast.
        val matchedHost = host
        val isTemiCamera = state.isTemiCamera
        val host2 = irregularAssignedHostDelegate.value
        var isIrregularHost = false
        // A row counts as the flagged host when both accounts are non-blank and the row's account
        // id contains the flagged participant's agoraUserAccount; the non-null asserts below rest
        // on these checks.
        if (!host2?.agoraUserAccount.isNullOrBlank() && !state.accountId.value.isNullOrBlank()) {
            isIrregularHost = state.accountId.value!!.contains(
                irregularAssignedHostDelegate.value!!.agoraUserAccount
            )
        }
        // Flagged rows get alpha 0.35 instead of a click handler, so they cannot be selected.
        val rowModifier = Modifier.fillMaxWidth().padding(horizontal = 5.dp).then(
            if (isIrregularHost) Modifier.alpha(0.35f) else Modifier.clickable {
                Timber.d("Select " + state.accountId)
                // With no matching profile, a participant is built from the account id and display
                // name, with no profile image; with no account id either, the tap is ignored.
                val selected = matchedHost
                    ?: state.accountId.value?.let { TeleV3Api.Participant(it, null, finalUserName) }
                // Storing the UserState alongside the participant lets every row compare uids to
                // decide which one shows as selected.
                if (selected != null) selectedHostDelegate.value = state to selected
            }
        )
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With nothing selected, the row's uid is compared against -1 instead.
            val isSelected = state.uid == (selectedHostDelegate.value?.first?.uid ?: -1)
            // onClick is null because the whole row handles taps; the button only reflects
            // isSelected.
            RadioButton(
                selected = isSelected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = colorResource(R.color.green),
                    unselectedColor = Color(color = 4287072135L),
                ),
            )
            // RoundedCornerShape(50) means 50 percent corners, so non-camera avatars become a
            // filled circle, while camera rows keep a bare 45 dp box.
            Box(
                modifier = Modifier.size(45.dp).then(
                    if (isTemiCamera) Modifier else Modifier
                        .clip(RoundedCornerShape(50))
                        .background(Color(color = 4280492835L))
                ),
                contentAlignment = Alignment.TopStart,
            ) {
                if (isTemiCamera) {
                    Image(
                        painter = painterResource(R.drawable.ic_temi_white_45),
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.CenterStart),
                        colorFilter = if (isSelected) ColorFilter.tint(colorResource(R.color.green)) else null,
                    )
                } else {
                    // The initials are drawn first, so a profile image added later in the same Box
                    // is painted over them.
                    Text(
                        text = StringUtils.getInitialLetters(finalUserName).uppercase(Locale.ROOT),
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    val profileImage = matchedHost?.profileImage
                    if (!profileImage.isNullOrBlank()) {
                        GlideImage(
                            model = profileImage,
                            contentDescription = null,
                            modifier = Modifier.size(45.dp),
                            contentScale = ContentScale.FillBounds,
                        )
                    }
                }
            }
            // A weight of 1 gives the name all the width left after the radio button and avatar,
            // and long names end with an ellipsis on one line.
            Text(
                text = finalUserName,
                modifier = Modifier.weight(1.0f).padding(start = 6.dp),
                color = if (isSelected) colorResource(R.color.green) else Color.White,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
