/*
 * Builds the locations row: a header button that opens search or adding, and one rounded chip per
 * location with an optional delete icon in its corner. Each click handler is created inside
 * remember, keyed on the values it captures, so a new handler object is made only when one of
 * those values changes. The chip looks up its text in the list by index. An entry equal to "home
 * base", ignoring case, gets a localized label and never shows the corner icon.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrovex.R
import java.util.Locale

/**
 * First slot of the locations row: the search button (isSearch) or, when saving is allowed, the
 * add button. A tap switches to the search or add screen. Otherwise the slot is empty.
 */
@Composable
internal fun LocationsHeader(
    isSearch: Boolean,
    canSave: Boolean,
    stateShift: (Mode) -> Unit,
) {
    // With both flags false nothing is emitted, so the slot takes no space in the row.
    if (isSearch || canSave) {
        // The handler is rebuilt only when stateShift or isSearch changes; otherwise every
        // recomposition reuses the same object.
        OutlinedButton(
            onClick = remember(stateShift, isSearch) { LocationsModeSwitch(stateShift, isSearch) },
            modifier = Modifier
                .height(52.dp)
                .padding(vertical = 6.dp)
                .clip(RoundedCornerShape(50))
                .widthIn(min = 60.dp),
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.outlinedButtonColors(containerColor = Color.Black.copy(alpha = 0.3f)),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.55f)),
            contentPadding = PaddingValues(),
        ) {
            // The icon depends only on isSearch, matching the flag that the remembered handler is
            // keyed on.
            LocationsIcon(isSearch)
        }
    }
}

/**
 * One location chip of the locations row. In search mode a tap goes to the location and a long
 * tap (with delete permission) switches to editing; in edit mode a tap or the corner icon reports
 * the location for deletion, except for the home base.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LocationItem(
    index: Int,
    locations: List<String>,
    isSearch: Boolean,
    canDelete: Boolean,
    stateShift: (Mode) -> Unit,
    locationClicked: (String, Boolean) -> Unit,
) {
    // index must lie in 0 until locations.size, or the lookup throws IndexOutOfBoundsException.
    val location = locations[index]
    // The match ignores case, so "Home Base" and "HOME BASE" are treated the same way. Those
    // entries get the localized label and no delete icon.
    val isHomeBase = location.equals("home base", ignoreCase = true)
    // The Box is 52dp tall, the same height as the header button, while the 40dp chip is centred
    // inside it. This leaves room above the chip for the corner icon aligned at TopEnd.
    Box(modifier = Modifier.height(52.dp)) {
        Surface(
            modifier = Modifier
                .height(40.dp)
                .clip(RoundedCornerShape(50))
                .align(Alignment.Center)
                .combinedClickable(
                    onLongClick = remember(location, isSearch, canDelete, stateShift) {
                        // Keyed on all four captured values, so a long tap always acts on the
                        // current location and flags.
                        LongClickAction(location, isSearch, canDelete, stateShift)
                    },
                    onClick = remember(isSearch, isHomeBase, locationClicked, location) {
                        // Keyed on the same inputs it captures. In edit mode the home-base flag
                        // goes with it, so the action can tell the home base apart.
                        LocationSelectAction(isSearch, isHomeBase, locationClicked, location)
                    },
                ),
            shape = RoundedCornerShape(50),
            color = Color.Black.copy(alpha = 0.3f),
            border = BorderStroke(1.dp, Color.White.copy(alpha = 0.55f)),
        ) {
            Row(
                modifier = Modifier
                    .defaultMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight)
                    .padding(ButtonDefaults.ContentPadding),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only the home base is translated. Every other location shows its stored text.
                val label = if (isHomeBase) stringResource(R.string.home_base) else location
                Text(
                    text = label.uppercase(Locale.ROOT),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // The delete icon is shown only in edit mode (isSearch false), and never on the home base.
        if (!isSearch && !isHomeBase) {
            Image(
                painter = painterResource(R.drawable.ic_tele_x_circle),
                contentDescription = null,
                modifier = Modifier
                    .padding(2.dp)
                    .wrapContentSize()
                    .align(Alignment.TopEnd)
                    .clickable(onClick = remember(locationClicked, location) {
                        // Rebuilt only when the callback or the location changes.
                        LocationUnselectAction(locationClicked, location)
                    }),
            )
        }
    }
}
