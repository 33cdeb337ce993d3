/*
 * Draws a one-line label for the all-video toggle inside a row, choosing both its text and its
 * color from the captured checked flag.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.f
import com.renrovex.R

// region MuteVideoAllLabel
private class MuteVideoAllLabel(
    private val muteVideoAllChecked: Boolean,
) {
    @Composable
    fun RowScope.invoke() {
        // When checked, the label offers to turn video on for all; otherwise it offers to turn it
        // off. The text is sized within the given font size range.
        AutoResizeText(
            text = if (muteVideoAllChecked) stringResource(R.string.meeting_host_control_video_on_all)
            else stringResource(R.string.meeting_host_control_video_off_all),
            fontSizeRange = FontSizeRange(f(5), f(8)),
            color = if (muteVideoAllChecked) Color.a() else Color.f(),
            fontWeight = FontWeight.a(),
            maxLines = 1,
        )
    }
}
// endregion
