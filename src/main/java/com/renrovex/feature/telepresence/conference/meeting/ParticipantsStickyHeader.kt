/*
 * Draws the black sticky header row of the participants list, showing the participant count and,
 * when folding is allowed, a chevron that reflects and toggles the folded state. The caller
 * supplies the host/waiting-room and orientation flags, the count and a shared mutable folded
 * flag. Because that flag is read during composition, a tap that flips it recomposes the chevron
 * with its new rotation.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.renrovex.R

/**
 * The folded state is owned by the caller and shared, so toggling it here also changes it for
 * every other reader of the same MutableState.
 */
internal class ParticipantsStickyHeader(
    private val iamHostAndWaitingRoom: Boolean,
    private val isLand: Boolean,
    private val participantsFoldedDelegate: MutableState<Boolean>,
    private val totalItems: Int,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
            // The list can only be folded by the host with a waiting room, in portrait
            val foldable = iamHostAndWaitingRoom && !isLand
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Black)
                    .then(
                        if (foldable) {
                            // Tapping flips the shared folded flag; in landscape, or without host
                            // waiting-room rights, the row gets no click handler at all.
                            Modifier.clickable {
                                participantsFoldedDelegate.value = !participantsFoldedDelegate.value
                            }
                        } else {
                            Modifier
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Shows the total through a formatted string resource, with totalItems passed as
                // the format argument, e.g. 5 for five items. The weight lets the text take all
                // the width left of the chevron.
                Text(
                    text = stringResource(
                        id = R.string.meetings_participants_counter,
                        totalItems
                    ),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .weight(1f)
                        .background(Color.Black)
                )
                if (foldable) {
                    // Rotated -90 degrees while folded and 0 while unfolded, so the down chevron
                    // points sideways when the list is collapsed.
                    Image(
                        painter = painterResource(id = R.drawable.ic_chevron_down_16),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .padding(4.dp)
                            .rotate(if (participantsFoldedDelegate.value) -90f else 0f)
                    )
                }
            }
    }

}
