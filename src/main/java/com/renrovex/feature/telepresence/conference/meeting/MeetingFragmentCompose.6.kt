package com.renrovex.feature.telepresence.conference.meeting

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Any non-default modifier, even one that changes only padding, switches the button to the compact
 * layout with smaller padding, icon and text.
 */
@Composable
private fun SideMenuButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes text: Int,
    checked: Boolean = false,
    clickListener: (Boolean) -> Unit,
) {
    // A caller-supplied modifier switches the button to its compact layout.
    val small = modifier != Modifier
    // The click passes the current checked value, not its negation, so the caller works out the
    // new state.
    OutlinedButton(
        onClick = { clickListener(checked) },
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(50)),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = if (checked) Color.White else Color.Black.copy(alpha = 0.3f)
        ),
        border = BorderStroke(1.dp, if (checked) Color.White else Color(0xFFC1C1C0)),
        contentPadding = PaddingValues(
            start = if (small) 10.dp else 16.dp,
            top = 0.dp,
            end = if (!small) 21.dp else 10.dp,
            bottom = 0.dp
        )
    ) {
        // When checked, the icon is tinted black so it stays visible on the white container.
        Image(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier
                .wrapContentSize()
                .then(if (small) Modifier.heightIn(max = 10.dp) else Modifier.size(30.dp))
                .padding(start = 0.dp, top = 0.dp, end = 3.dp, bottom = 0.dp),
            colorFilter = if (checked) ColorFilter.tint(Color.Black) else null
        )
        // Only the full-size label is upper-cased, and Locale.ROOT keeps that casing the same
        // whatever the device language.
        Text(
            text = if(small) stringResource(id = text) else stringResource(id = text).uppercase(
                Locale.ROOT),
            color = if (checked) Color.Black else Color.White,
            fontSize = if(small) 10.sp else 18.sp,
            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
            maxLines = 1
        )
    }
}
