/*
 * Draws the header row of the waiting-room section: a bold count of waiting participants and, when
 * folding is allowed, a chevron that shows the fold state. When folding is allowed, a tap anywhere
 * on the row toggles waitingRoomFolded. The chevron reads waitingRoomFolded.value during
 * composition, so its rotation follows every toggle, whether it comes from this row or from
 * WaitingRoomFoldToggle.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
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
import com.renrovex.feature.telepresence.network.TeleV3Api

import kotlin.Unit

@Suppress("LongParameterList")
@Stable
internal class WaitingRoomHeaderContent(
    private val iamHostAndWaitingRoom: Boolean,
    private val isLand: Boolean,
    private val waitingRoomFolded: MutableState<Boolean>,
    private val waitingRoomList: List<TeleV3Api.Participant>
) : @Suppress("FunctionName") @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        // Only the host in portrait can fold the waiting room list
        val waitingRoomFoldable = iamHostAndWaitingRoom && !isLand
        // then() adds the click handler only when the row is foldable. The bare Modifier in the
        // else branch adds nothing, so in landscape, or for a non-host, taps on the row have no
        // effect.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color.White)
                .then(
                    if (waitingRoomFoldable) {
                        // This is the same flip as WaitingRoomFoldToggle, done inline.
                        Modifier.clickable { waitingRoomFolded.value = !waitingRoomFolded.value }
                    } else {
                        Modifier
                    }
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The list size is the format argument of the counter string, e.g. three waiting
            // participants pass 3. Weight 1f gives the text all the width the chevron leaves,
            // which pushes the chevron to the right edge.
            Text(
                text = stringResource(
                    R.string.meetings_waiting_room_counter,
                    waitingRoomList.size
                ),
                modifier = Modifier
                    .weight(weight = 1f)
                    .background(color = Color.White),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The chevron appears only when tapping can fold the list, so a non-foldable header
            // shows just the counter.
            if (waitingRoomFoldable) {
                // requiredSize fixes a 24dp box and padding takes 4dp from each side, which leaves
                // a 16dp area for the icon. The rotation applies inside that padding: -90 degrees
                // when folded and none when expanded.
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_down_16),
                    contentDescription = null,
                    modifier = Modifier
                        .requiredSize(size = 24.dp)
                        .padding(all = 4.dp)
                        .rotate(
                            degrees = if (waitingRoomFolded.value) {
                                -90f
                            } else {
                                0f
                            }
                        )
                )
            }
        }
    }
}
