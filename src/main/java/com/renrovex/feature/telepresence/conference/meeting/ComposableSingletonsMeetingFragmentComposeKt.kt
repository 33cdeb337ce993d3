/*
 * Keeps ready-made composable lambdas for the meeting screen. Two of them are identical fixed-size
 * rounded placeholder tiles used as LazyItemScope item content. The others form a small
 * white-outlined button: lambda-4 supplies the button, lambda-3 supplies its label, and a click is
 * forwarded to a callback the caller passes in. Keeping them in an object means each property is
 * one shared instance that callers reuse instead of building new lambdas.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.renrovex.R

object `ComposableSingletons$MeetingFragmentComposeKt` {
    /**
     * Draws a 115 by 75 dp tile and ignores the item index, so every item looks the same; clip
     * comes before background so the fill is cut to the 5 dp rounded corners rather than painted
     * as a square.
     */
    internal val `lambda-1`: @Composable() (LazyItemScope.(Int) -> Unit) = { _ ->
        Box(
            modifier = Modifier
                .width(115.dp)
                .height(75.dp)
                .clip(shape = RoundedCornerShape(5.dp))
                .background(color = Color(0xFF545960))
        )
    }

    /**
     * Draws the same tile as lambda-1 but is a separate instance, so editing one does not change
     * the other.
     */
    internal val `lambda-2`: @Composable() (LazyItemScope.(Int) -> Unit) = { _ ->
        Box(
            modifier = Modifier
                .width(115.dp)
                .height(75.dp)
                .clip(shape = RoundedCornerShape(5.dp))
                .background(color = Color(0xFF545960))
        )
    }

    /**
     * Bold white 14 sp label that lambda-4 passes as its button content; the text is read from
     * resources when composed, so it follows the current locale.
     */
    internal val `lambda-3`: @Composable() (RowScope.() -> Unit) = {
        Text(
            text = stringResource(id = R.string.button_dimiss_pop_up),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Takes the click handler as its only argument and calls it on each press; the 21 dp height
     * and 9 dp horizontal padding keep the button compact, and the 1 dp white border matches the
     * label color.
     */
    internal val `lambda-4`: @Composable() ((() -> Unit) -> Unit) = { clickCallback ->
        OutlinedButton(
            onClick = { clickCallback() },
            modifier = Modifier.height(21.dp),
            border = BorderStroke(width = 1.dp, color = Color.White),
            contentPadding = PaddingValues(horizontal = 9.dp),
            content = `lambda-3`
        )
    }
}
