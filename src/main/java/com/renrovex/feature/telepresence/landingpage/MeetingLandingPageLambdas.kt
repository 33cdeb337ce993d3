/*
 * Supplies fixed Compose content for the landing page's passcode field label and join-meeting
 * button, each reading its text from string resources.
 */
package com.renrovex.feature.telepresence.landingpage

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renrovex.R

val passcodeLabelLambda: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.create_link_passcode),
    )
}

/**
 * The RowScope receiver fits a Material3 Button content slot. The text is always white, 10sp and
 * bold, whatever the theme.
 */
val joinMeetingButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.meetings_join_meeting),
        color = Color.White,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
    )
}
