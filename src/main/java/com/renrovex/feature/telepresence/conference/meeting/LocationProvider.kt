/*
 * Supplies the location label through a CompositionLocalKt.a call whose content is a
 * LocationTextTheme built from isHomeBase and location. LocationTextTheme in turn wraps
 * LocationTextContent. The lambda key -1893740675 used here is the same key LocationTextTheme uses
 * for its own trace.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalKt
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.internal.ComposableLambdaKt

internal class LocationProvider(
    private val isHomeBase: Boolean,
    private val location: String
): Function2<Composer, Int, kotlin.Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // changed and 11 keeps bits 0, 1 and 3. Only a result of exactly 2, e.g. changed = 6,
        // together with composer.i() returning true, takes the composer.G() branch.
        if ((changed and 11) == 2 && composer.i()) {
            composer.G()
        } else {
            if (ComposerKt.O())
                ComposerKt.Z(
                    -588534723,
                    changed,
                    -1,
                    "com.renrovex.feature.telepresence.conference.meeting.Locations.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MeetingFragmentCompose.kt:2122)"
                )
            // The ProvidedValue array is empty, so this call sets no composition local value. It
            // only passes the content lambda and 56 to CompositionLocalKt.a.
            @Suppress("UNCHECKED_CAST")
            CompositionLocalKt.a(
                arrayOf<ProvidedValue<*>>(),
                ComposableLambdaKt.b(
                    composer,
                    -1893740675,
                    true,
                    LocationTextTheme(isHomeBase, location)
                ) as Function2<Composer, Int, kotlin.Unit>,
                composer,
                56
            )
            if (ComposerKt.O())
                ComposerKt.Y()
        }
    }
}
