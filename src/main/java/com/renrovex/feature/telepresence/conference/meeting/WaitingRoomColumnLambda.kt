/*
 * Fills a lazy column with the waiting room: a header item is emitted first on every call, then
 * one row per waiting participant. The rows appear only when the shared folded state is false or
 * the layout is landscape, so folding hides them in portrait and has no effect in landscape. Each
 * row shows a round avatar, the participant's name and two buttons that send admit or reject
 * requests, keyed by participant id, to the optional view model. The folded state and list are
 * only read here; the state object itself is handed to the header.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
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
import java.util.Locale
import timber.log.Timber

/**
 * Captures the list and flags at construction. Rows fetch participants by index from this same
 * list, so the count passed to items always matches the lookups.
 */
@OptIn(ExperimentalGlideComposeApi::class)
private class WaitingRoomColumnLambda(
    private val isLand: Boolean,
    private val waitingRoomList: List<TeleV3Api.Participant>,
    private val iamHostAndWaitingRoom: Boolean,
    private val waitingRoomFolded: MutableState<Boolean>,
    private val multipartyViewModel: MultipartyViewModel?
): Function1<LazyListScope, Unit> {
    /**
     * Runs as the lazy list builder. The header is added unconditionally and the participant rows
     * only when the check below passes.
     */
    override fun invoke(scope: LazyListScope) {
        val lazyColumn = scope

        /* item: header */
        lazyColumn.item {
            WaitingRoomHeader(
                iamHostAndWaitingRoom = iamHostAndWaitingRoom,
                isLand = isLand,
                waitingRoomFolded = waitingRoomFolded,
                waitingRoomList = waitingRoomList
            )
        }

        // Example: folded true in portrait leaves only the header, while folded true in landscape
        // still shows every participant row.
        if (!waitingRoomFolded.value || isLand) {
            // An empty waiting list produces no rows, so only the header is shown.
            lazyColumn.items(count = waitingRoomList.size) { index ->
                val participantInWaitingRoom: TeleV3Api.Participant = waitingRoomList[index]
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(15.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The initials Text is drawn first and the optional image is stacked over it
                    // in the same 45dp circle. The initials stay visible wherever the image draws
                    // nothing.
                    Box(
                        modifier = Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(50))
                            .background(Color(0xFF232323))
                    ) {
                        // Draw initials fallback
                        val initials = StringUtils.getInitials(participantInWaitingRoom.name)
                        // Locale.ROOT keeps the uppercasing the same regardless of the device
                        // language.
                        Text(
                            text = initials.uppercase(Locale.ROOT),
                            modifier = Modifier.align(Alignment.Center),
                            color = Color.White,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        val imageUrl = participantInWaitingRoom.profileImage
                        // A null, empty or whitespace-only URL skips the image and leaves just the
                        // initials.
                        if (imageUrl != null && imageUrl.isNotBlank()) {
                            // Writes the participant's name and image URL to the debug log each
                            // time this row composes.
                            Timber.d("Waiting image ${participantInWaitingRoom.name}, $imageUrl")

                            // Matches the Box size, and Crop fills it completely so the circular
                            // clip keeps the picture round.
                            GlideImage(
                                model = imageUrl,
                                contentDescription = null,
                                modifier = Modifier.size(45.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                    // Name
                    Text(
                        text = participantInWaitingRoom.name,
                        color = Color.White,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier.weight(1f)
                    )
                    // The white border marks the admit button, which shows the check icon.
                    val whiteBorder = BorderStroke(1.dp, Color.White)
                    // Admits this row's participant by id. With a null view model the click does
                    // nothing, and the empty content padding keeps the icon within the 21dp
                    // height.
                    Button(
                        onClick = {
                            multipartyViewModel?.admitParticipant(participantInWaitingRoom.id)
                        },
                        modifier = Modifier.height(21.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Black.copy(alpha = 0.3f),
                        ),
                        border = whiteBorder,
                        contentPadding = PaddingValues(),
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_check),
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    )

                    // The rejection button's border takes the app's green color resource rather
                    // than white.
                    val greenBorder = BorderStroke(1.dp, colorResource(id = R.color.green))
                    // Rejects this row's participant by id. Like admit, it is a no-op when the
                    // view model is null.
                    Button(
                        onClick = {
                            multipartyViewModel?.rejectParticipant(participantInWaitingRoom.id)
                        },
                        modifier = Modifier.height(21.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Black.copy(alpha = 0.3f),
                        ),
                        border = greenBorder,
                        contentPadding = PaddingValues(),
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_close),
                                contentDescription = null,
                                tint = Color.White
                            )
                        }
                    )

                    // Trailing space when not in landscape
                    if (!isLand) Spacer(modifier = Modifier.width(10.dp))
                }
            }
        }
    }
}
