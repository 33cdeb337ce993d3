/*
 * Draws the decoration around a search text field. A 1 dp white underline sits at the bottom of
 * the enclosing Box, above a row that holds a search icon, a 12 dp gap and the field itself. The
 * hint is shown only while searchText is empty. Because it reads searchText.value, the hint
 * appears or disappears whenever the text changes. The editable field arrives as innerTextField
 * and is placed in the weighted Box over the hint.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrovex.R

@Composable
internal fun BoxScope.InviteUserSearchField(searchText: MutableState<String>,
                                            innerTextField: @Composable () -> Unit) {

    // align(BottomCenter) needs the BoxScope receiver, so this function must be called inside a
    // Box.
    Divider(
        modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter),
        thickness = 1.dp,
        color = Color.White
    )

    Row(
        modifier = Modifier
            .padding(start = 5.dp, end = 5.dp, bottom = 5.dp)
    ) {
        Image(
            painter = painterResource(R.drawable.ic_search_location),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically)
        )

        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) lets this Box take the row width left after the icon and the spacer.
        Box(modifier = Modifier.weight(1f)) {
            // Hint shown under the text field while nothing has been typed
            if (searchText.value.isEmpty()) {
                Text(
                    text = stringResource(R.string.meeting_assign_new_host_input_hint),
                    fontSize = 12.sp,
                    color = Color.White.copy(alpha = 0.5f),
                    maxLines = 1
                )
            }
            // It is drawn after the hint, so the typed text layers above the hint in the same Box.
            innerTextField()
        }
    }
}
