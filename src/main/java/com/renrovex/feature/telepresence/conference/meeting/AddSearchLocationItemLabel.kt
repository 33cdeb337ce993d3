/*
 * Draws the text of a location button. A location matched against "home base" is shown as the
 * localized home_base string, and any other location is shown as given. In both cases the text is
 * uppercased before display.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import com.renrovex.R
import java.util.Locale
import kotlin.text.StringsKt

internal class AddSearchLocationItemLabel(
    private val location: String,
) {
    @Composable
    fun RowScope.Content() {
        // The raw location, "home base" and true are passed to StringsKt.s, and the resource
        // string is used only when that call returns true.
        val text = if (StringsKt.s(location, "home base", true)) {
            stringResource(id = R.string.home_base)
        } else {
            location
        }

        Text(
            text = text.uppercase(Locale.ROOT),
            color = Color.b.f(),
            fontSize = TextUnitKt.f(12),
            fontWeight = FontWeight.b.a()
        )
    }
}
