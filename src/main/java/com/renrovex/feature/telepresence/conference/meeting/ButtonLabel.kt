/*
 * Draws a bold 14 sp label inside a row. The text comes from the string resource id given at
 * construction, and the colour comes from the green colour resource.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renrovex.R

class ButtonLabel(private val res: Int) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(id = res),
            color = colorResource(R.color.green),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
