package com.renrovex.feature.telepresence.conference.meeting

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrovex.R
import java.util.Locale

private val dismissBtn: @Composable (() -> Unit) -> Unit = { onClick ->
    TextButton(onClick = onClick) {
        Text(stringResource(R.string.cancel))
    }
}
private val admitBtn = buttonFactory(R.string.meeting_waiting_room_admit)
private val okBtn = buttonFactory(R.string.ok)

@Composable
private fun AddSearchLocation(
    mode: Mode,
    cancelListener: () -> Unit,
    locations: List<String>,
    locationClickedListener: (String) -> Unit,
) {
    val conf = LocalConfiguration.current
    // Search mode shows a close icon and a search glyph. Add mode shows Cancel and Save instead.
    val search = mode == Mode.SEARCH_LOCATIONS
    // The empty clickable with no indication swallows taps on the dimmed backdrop, so they never
    // reach the content underneath, and no ripple is drawn.
    Box(Modifier
        .fillMaxSize()
        .background(color = Color(0xB3000000))
        .clickable(remember { MutableInteractionSource() }, null) {}) {
        // rememberSaveable keeps the typed text across rotation, which matters because the layout
        // below changes with orientation.
        var text by rememberSaveable {
            mutableStateOf("")
        }

        Text(
            text = stringResource(if (search) R.string.hint_search_location else R.string.hint_add_location),
            color = Color.White,
            fontSize = 23.sp,
            modifier = Modifier.wrapContentSize().align(Alignment.TopCenter).padding(top = 21.dp)
        )
        if (search) {
            Image(
                painterResource(R.drawable.ic_x_circle), null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 29.dp, end = 24.dp)
                    .clickable { cancelListener() }
            )
        } else {
            // Locale.ROOT keeps the upper-casing independent of the device locale, so a Turkish
            // locale does not turn "i" into a dotted capital.
            Text(
                stringResource(R.string.cancel).uppercase(Locale.ROOT),
                Modifier
                    .wrapContentSize()
                    .align(Alignment.TopStart)
                    .padding(start = 11.dp, top = 13.dp)
                    .clickable { cancelListener() },
                color = Color.White,
                fontSize = 12.sp
            )
            Text(
                stringResource(R.string.save).uppercase(Locale.ROOT),
                Modifier
                    .wrapContentSize()
                    .align(Alignment.TopEnd)
                    .padding(top = 13.dp, end = 11.dp)
                    .clickable {
                        // Blank input is not saved. The untrimmed text is passed on, so leading
                        // and trailing spaces are kept.
                        if (text.isNotBlank()) {
                            locationClickedListener(text)
                        }
                    },
                color = Color.White,
                fontSize = 12.sp
            )
        }

        //text field
        val horizontal = conf.orientation == Configuration.ORIENTATION_LANDSCAPE
        // An edit that would go past 25 characters is rejected whole. A paste that would make the
        // text 30 long leaves the old text unchanged rather than cutting it to 25.
        BasicTextField(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .width(if (horizontal) 345.dp else 250.dp)
                .padding(start = 0.dp, top = if (horizontal) 88.dp else 118.dp, end = 0.dp),
            value = text,
            onValueChange = { str: String ->
                // location names are limited to 25 characters
                if (str.length <= 25) text = str
            },
            singleLine = true,
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 18.sp
            ),
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                Divider(
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
                    thickness = 1.dp,
                    color = Color.White
                )
                Row(Modifier.padding(start = 5.dp, end = 5.dp, bottom = 5.dp)) {
                    if (search) {
                        Image(
                            painterResource(R.drawable.ic_search_location), null,
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )
                        // The gap exists only when the search icon precedes the field.
                        Spacer(Modifier.width(12.dp))
                    }
                    innerTextField()
                }
            }
        )

        // a blank query shows every location
        val finalLocations = locations
            .filter { text.isBlank() || it.contains(text.trim(), true) }
        // Matching ignores case and trims the query, so " kit" matches "Kitchen". The row
        // recomposes with the filtered list on every keystroke.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(top = if (horizontal) 124.dp else 165.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
            contentPadding = PaddingValues(horizontal = 11.dp, vertical = 9.dp)
        ) {
            // Items are keyed by position, so a tap reports the name at that index in the filtered
            // list, not in the full one.
            items(finalLocations.size) { index ->
                Text(
                    text = finalLocations[index],
                    Modifier.clickable { locationClickedListener(finalLocations[index]) },
                    fontSize = 12.sp,
                    lineHeight = 14.sp,
                    color = Color.Black
                )
            }
        }
    }
}
