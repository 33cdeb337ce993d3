/*
 * Draws a one-line label for the mute-all toggle inside a row, choosing both its text and its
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

// region MuteAllLabel
private class MuteAllLabel(
    private val muteAllChecked: Boolean,
) {
    @Composable
    fun RowScope.invoke() {
        // When checked, the label offers to release mute for all; otherwise it offers to mute all.
        // The color follows the same flag.
        AutoResizeText(
            text = if (muteAllChecked) stringResource(R.string.meeting_host_control_release_mute_all)
            else stringResource(R.string.meeting_host_control_mute_all),
            fontSizeRange = FontSizeRange(f(5), f(8)),
            color = if (muteAllChecked) Color.a() else Color.f(),
            fontWeight = FontWeight.a(),
            maxLines = 1,
        )
    }
}
// endregion
