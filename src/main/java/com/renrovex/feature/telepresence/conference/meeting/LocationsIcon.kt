/*
 * Shows a 23 dp icon in a row: the search drawable when isSearch is true and the add drawable
 * otherwise. It has no content description, so accessibility services treat it as decorative.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renrovex.R

@Composable
fun RowScope.LocationsIcon(isSearch: Boolean) {
    Image(
        painter = painterResource(id = if (isSearch) R.drawable.ic_tele_search else R.drawable.ic_tele_add),
        contentDescription = null,
        modifier = Modifier.size(23.dp)
    )
}
