/*
 * Draws a one-line label for the control-all toggle inside a row, choosing both its text and its
 * color from the flag captured at construction.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.f
import com.renrovex.R

private class ControlAllLabel(
    private val controlAllChecked: Boolean,
) {
    @Composable
    fun RowScope.invoke() {
        // When checked, the label offers to turn control off for all; otherwise it offers to turn
        // it on. The text is sized within the given font size range.
        AutoResizeText(
            modifier = Modifier.align(Alignment.i()),
            text = if (controlAllChecked) stringResource(R.string.meeting_host_control_control_off_all)
            else stringResource(R.string.meeting_host_control_control_on_all),
            fontSizeRange = FontSizeRange(f(3), f(8)),
            color = if (controlAllChecked) Color.a() else Color.f(),
            fontWeight = FontWeight.a(),
            maxLines = 1
        )
    }
}
