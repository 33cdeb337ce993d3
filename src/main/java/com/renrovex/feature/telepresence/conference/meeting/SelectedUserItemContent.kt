/*
 * Renders one row of the selected-invitee list: a round 45dp avatar with the user's initials, an
 * optional remote photo and a green check overlay, followed by the username. The row reads its
 * user by index from a fixed list. On tap it hands the shared selected-id list and that user to
 * removeUserFromSelection, so the selection state lives in the caller's SnapshotStateList rather
 * than in this class.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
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

/**
 * Both lists are supplied by SelectedUsersLazyContent; the user list is indexed by position, while
 * the id list is the mutable selection state.
 */
internal class SelectedUserItemContent(
    private val selectedUserList: List<MultipartyViewModel.InviteUser>,
    private val selectedUserIds: SnapshotStateList<String>,
) {
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope, item: Int) {
                            // item must lie in 0 until selectedUserList.size, which holds because
                            // the lazy list is built with exactly that count; with 3 users,
                            // indices 0, 1 and 2 are drawn.
                            val user = selectedUserList[item]
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 5.dp, vertical = 1.dp)
                                    .clickable {
                                        // The whole row is the tap target, not only the avatar.
                                        removeUserFromSelection(selectedUserIds, user)
                                    },
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(9.dp)
                            ) {
                                // Box stacks its children in declaration order, so the initials
                                // sit at the bottom, the photo covers them once loaded, and the
                                // check overlay always stays on top. RoundedCornerShape(50) uses
                                // 50 percent corners, which turns the 45dp square into a circle.
                                Box(
                                    modifier = Modifier
                                        .size(45.dp)
                                        .clip(RoundedCornerShape(50))
                                        .background(Color(0xFF232323))
                                ) {

                                    // Initials are uppercased after extraction and give a fallback
                                    // when there is no photo or it has not loaded yet.
                                    Text(
                                        text = StringUtils.getInitialLetters(user.username)
                                            .uppercase(),
                                        color = Color.White,
                                        fontSize = 20.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        modifier = Modifier.align(Alignment.Center)
                                    )
                                    val userImage = user.userImage
                                    // A null, empty or whitespace-only image URL skips Glide
                                    // entirely, leaving just the initials under the check mark.
                                    if (!userImage.isNullOrBlank()) {
                                        GlideImage(
                                            userImage,
                                            null,
                                            modifier = Modifier
                                                .size(45.dp),
                                            contentScale = ContentScale.Crop
                                        )
                                    }

                                    // Selection mark drawn over the avatar
                                    Image(
                                        painter = painterResource(R.drawable.ic_check_white_21),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(45.dp)
                                            .background(
                                                colorResource(id = R.color.green).copy(alpha = .4f)
                                            )
                                            .padding(horizontal = 12.dp, vertical = 15.dp),
                                    )
                                }
                                // The weight gives the name all the remaining width, and a long
                                // name is cut to one line with an ellipsis.
                                Text(
                                    text = user.username,
                                    color = colorResource(id = R.color.green),
                                    fontSize = 12.sp,
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(start = 6.dp),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
    }
}
