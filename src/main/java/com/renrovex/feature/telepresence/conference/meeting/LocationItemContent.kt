/*
 * Draws one lazy-list item's location button. When the row is in search mode or can be saved, it
 * builds a pill-shaped Material3 button. The button's click is a LocationItemClick holding
 * stateShift and isSearch, and its label is a LocationButtonLabel built from isSearch. With both
 * flags false, no button is emitted. This class never calls stateShift itself; it only hands it to
 * LocationItemClick.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.BorderStrokeKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal class LocationItemContent(
    private val isSearch: Boolean,
    private val canSave: Boolean,
    private val stateShift: (stateShift: Mode) -> Unit,
    private val dirty: Int
): Function3<LazyItemScope, Composer, Int, kotlin.Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // changed and 81 keeps bits 0, 4 and 6 (81 = 64 + 16 + 1), and the early branch needs
        // exactly bit 4 among them. For example, changed = 16 or 18 gives 16 and, with
        // composer.i() returning true, reaches composer.G(). changed = 17 gives 17, so it always
        // goes on to build the body.
        if ((changed and 81) == 16 && composer.i()) {
            composer.G()
        } else {
            // The ComposerKt.Z call with key -409394221 runs only when ComposerKt.O() is true, and
            // the ComposerKt.Y call at the end is guarded by the same test.
            if (ComposerKt.O())
                ComposerKt.Z(
                    -409394221,
                    changed,
                    -1,
                    "com.renrovex.feature.telepresence.conference.meeting.Locations.<anonymous>.<anonymous> (MeetingFragmentCompose.kt:2067)"
                )
            // With isSearch and canSave both false, this branch is skipped and only the Z/Y calls
            // can run.
            if (isSearch || canSave) {
                // The modifier starts from Modifier.q and goes through SizeKt, PaddingKt and
                // ClipKt calls with 72, 60, 6 and 100 dp. The ClipKt step gets a
                // RoundedCornerShape from the same call with 50 that builds the button's shape, so
                // clip and outline match.
                val modifier: Modifier = SizeKt.h(
                    ClipKt.a(
                        PaddingKt.k(
                            SizeKt.x(SizeKt.o(Modifier.q, Dp.j(72f)), Dp.j(60f)),
                            0f,
                            Dp.j(6f),
                            1,
                            null
                        ),
                        RoundedCornerShapeKt.a(50)
                    ),
                    Dp.j(100f),
                    0f,
                    2,
                    null
                )
                val shape: RoundedCornerShape = RoundedCornerShapeKt.a(50)
                val borderWidth = Dp.j(1f)
                val colorCompanion = Color.b
                // The border is 1 dp wide, with a colour made from colorCompanion.f() and 0.55f.
                // The container colour below is made the same way from colorCompanion.a() and
                // 0.3f.
                val border: BorderStroke = BorderStrokeKt.a(
                    borderWidth,
                    Color.k(colorCompanion.f(), 0.55f, 0f, 0f, 0f, 14, null)
                )
                val colors: ButtonColors = ButtonDefaults.a.a(
                    Color.k(colorCompanion.a(), 0.3f, 0f, 0f, 0f, 14, null),
                    0L,
                    0L,
                    0L,
                    composer,
                    ButtonDefaults.o shl 12 or 6,
                    14
                )
                val contentPadding: PaddingValues = PaddingKt.c(0f, 0f, 3, null)
                // Remembers the click action while stateShift and isSearch stay unchanged
                composer.x(511388516)
                // Kotlin's or on Booleans does not short-circuit, so both N checks run on every
                // pass, even when the first one is already true.
                val invalid = composer.N(stateShift) or composer.N(isSearch)
                var onClick = composer.y()
                // A new LocationItemClick is made when either check is true or y() returns
                // Composer.a.a(). Otherwise the instance from y() is reused, so the button keeps
                // getting the same onClick object across passes.
                if (invalid || onClick == Composer.a.a()) {
                    onClick = LocationItemClick(
                        stateShift,
                        isSearch
                    )
                    composer.q(onClick)
                }
                composer.M()
                // The label lambda is created with key 428077024 around
                // LocationButtonLabel(isSearch) and is cast to the RowScope content type that
                // ButtonKt.b takes.
                @Suppress("UNCHECKED_CAST")
                ButtonKt.b(
                    onClick as Function0<kotlin.Unit>,
                    modifier,
                    false,
                    shape,
                    colors,
                    null,
                    border,
                    contentPadding,
                    null,
                    ComposableLambdaKt.b(
                        composer,
                        428077024,
                        true,
                        LocationButtonLabel(isSearch)
                    ) as Function3<RowScope, Composer, Int, kotlin.Unit>,
                    composer,
                    819462144,
                    292
                )
            }
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }
}
