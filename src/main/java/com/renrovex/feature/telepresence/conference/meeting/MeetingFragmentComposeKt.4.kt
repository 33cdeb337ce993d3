package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import com.renrovex.R
import timber.log.Timber

// Each chevron reports 0 on press (move toward its angle at speed 100) and 1 on release (stop).
@Composable
private fun JoyStick(
    joyStickListener: ((Int, Int) -> Unit)?,
    modifier: Modifier
) {

    // Clickable with an empty action and no ripple, so taps on the pad between the chevrons are
    // absorbed here and do not reach what lies beneath.
    Box(
        modifier = modifier
            .size(101.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { }),
        contentAlignment = Alignment.TopStart
    ) {
        Chevron(
            R.drawable.ic_tele_chevron_right,
            joyStickListener?.let {
                // Keyed on the listener, so each chevron keeps the same wrapper until the listener
                // changes; a null listener hands the chevron null.
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            // Angles run counterclockwise in degrees: right 360, up 90, left 180,
                            // down 270; (0, 0) is the stop call.
                            0 -> joyStickListener(360, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier.align(Alignment.CenterEnd),
        )

        Chevron(
            R.drawable.ic_tele_chevron_down,
            joyStickListener?.let {
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            0 -> joyStickListener(270, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier.align(Alignment.BottomCenter),
        )

        // Reuses the right chevron drawn rotated 180 degrees to point left; rotation changes
        // drawing only, not the 101 dp layout.
        Chevron(
            R.drawable.ic_tele_chevron_right,
            joyStickListener?.let {
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            0 -> joyStickListener(180, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier
                .rotate(180f)
                .align(Alignment.CenterStart),
        )

        Chevron(
            R.drawable.ic_tele_chevron_down,
            joyStickListener?.let {
                remember(
                    joyStickListener
                ) {
                    { event: Int ->
                        when (event) {
                            0 -> joyStickListener(90, 100)
                            1 -> joyStickListener(0, 0)
                        }
                    }
                }
            },
            modifier = Modifier
                .rotate(180f)
                .align(Alignment.TopCenter),
        )

    }

}

@Composable
private fun Locations(
    modifier: Modifier,
    locations: List<String>,
    stateShift: (Mode) -> Unit,
    locationClicked: (String, Boolean) -> Unit,
    isSearch: Boolean,
    canSave: Boolean,
    canDelete: Boolean
) {
    // Runs on every recomposition and logs the whole list.
    Timber.d("Show locations $locations")
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 11.dp, vertical = 9.dp),
        reverseLayout = false,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Bottom
    ) {

        // The header always takes the first slot, so an empty list still shows it.
        item {
            LocationsHeader(isSearch, canSave, stateShift)
        }

        // The index is the position in locations, not in the row, which is one ahead because of
        // the header.
        items(locations.size) { index ->
            LocationItem(
                index = index,
                locations = locations,
                isSearch = isSearch,
                canDelete = canDelete,
                stateShift = stateShift,
                locationClicked = locationClicked
            )
        }
    }
}
