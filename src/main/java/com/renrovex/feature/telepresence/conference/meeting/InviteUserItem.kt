/*
 * Renders one row of the invite list, showing a circular 45 dp avatar next to the username.
 * Tapping the row adds the user's temiId to the caller's shared selectedUserIds list. The avatar
 * box draws the user's uppercased initials first. When userImage is not blank, it also draws a
 * cropped Glide image, which lies on top because later Box children draw above earlier ones.
 */
package com.renrovex.feature.telepresence.conference.meeting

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.renrovex.common.utils.StringUtils
import com.renrovex.feature.telepresence.conference.MultipartyViewModel

/**
 * Opting in is needed because GlideImage is marked as an experimental Glide Compose API.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
internal fun LazyItemScope.InviteUserItem(user: MultipartyViewModel.InviteUser,
                                          selectedUserIds: SnapshotStateList<String>
) {
    // Each tap goes through addUserToSelection. Nothing in this row removes the id, so tapping the
    // same row twice appends the same temiId twice.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp, 1.dp, 5.dp, 1.dp)
            .clickable {
                addUserToSelection(
                    selectedUserIds,
                    user
                )
            },
        horizontalArrangement = Arrangement.spacedBy(9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // RoundedCornerShape(50) sets every corner to 50 percent of the size, so the square 45 dp
        // box is clipped to a circle with a dark fill behind the initials.
        Box(
            modifier = Modifier
                .size(45.dp)
                .clip(RoundedCornerShape(50))
                .background(Color(0xFF232323))
        ) {
            Text(
                text = StringUtils.getInitialLetters(user.username).uppercase(),
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // isNullOrBlank skips null, empty and whitespace-only image values, so those users
            // show only their initials.
            if (!user.userImage.isNullOrBlank()) {
                GlideImage(
                    model = user.userImage,
                    contentDescription = null,
                    modifier = Modifier.size(45.dp),
                    contentScale = ContentScale.Crop
                )
            }
        }
        // weight(1f) gives the name all the row width left after the avatar and the 9 dp spacing,
        // so long names are cut to one ellipsized line instead of pushing the row wider.
        Text(
            text = user.username,
            color = Color.White,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .weight(1f)
                .padding(start = 6.dp)
        )
    }

}
