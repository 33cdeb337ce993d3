/*
 * Renders one entry of a location list as a pill-shaped outlined button inside a lazy list item.
 * The entry is picked by index from finalLocations. Its click is wrapped in an
 * AddSearchLocationItemClick that forwards that location string to locationClickedListener. Its
 * text comes from AddSearchLocationItemLabel. Alignment uses the captured BoxScope rather than the
 * lazy item scope.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal class AddSearchLocationItem(
    private val finalLocations: List<String>,
    private val thisBox: BoxScope,
    private val locationClickedListener: (String) -> Unit,
    private val dirty: Int,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within finalLocations; an out-of-range index throws
        // IndexOutOfBoundsException during composition.
        val location = finalLocations[index]
        // run brings the outer BoxScope into scope so the align modifier below is available inside
        // the lazy item.
        thisBox.run {
            OutlinedButton(
                onClick = remember(locationClickedListener, location) {
                    // remember keyed on both listener and location rebuilds the click object only
                    // when either changes, so recompositions with the same values reuse it.
                    AddSearchLocationItemClick(locationClickedListener, location)
                },
                modifier = SizeKt.h(
                    SizeKt.o(Modifier, Dp.j(56f))
                        .padding(vertical = 6.dp)
                        .clip(RoundedCornerShape(50))
                        .align(Alignment.a.e()),
                    Dp.j(40f),
                    0f,
                    2,
                    null
                ),
                shape = RoundedCornerShape(50),
                border = BorderStroke(1.dp, Color.b.f().copy(alpha = 0.55f)),
                colors = ButtonDefaults.a.a(
                    containerColor = Color.b.a().copy(alpha = 0.3F),
                )
            ) {
                AddSearchLocationItemLabel(location).run { Content() }
            }
        }
    }
}
