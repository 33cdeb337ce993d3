/*
 * Wraps the location label text in a value read from MaterialTheme for the current composer. That
 * value goes to TextKt.a together with a LocationTextContent lambda keyed -20865428. isHomeBase
 * and location arrive from LocationProvider and are passed on unchanged.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.internal.ComposableLambdaKt

internal class LocationTextTheme(
    private val isHomeBase: Boolean,
    private val location: String
): Function2<Composer, Int, kotlin.Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Same test as the other label wrappers: changed and 11 equal to 2, e.g. changed = 6, plus
        // composer.i() returning true, leads to composer.G().
        if ((changed and 11) == 2 && composer.i()) {
            composer.G()
        } else {
            if (ComposerKt.O())
                ComposerKt.Z(
                    -1893740675,
                    changed,
                    -1,
                    "com.renrovex.feature.telepresence.conference.meeting.Locations.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MeetingFragmentCompose.kt:2123)"
                )
            // The key -20865428 given to ComposableLambdaKt.b equals the trace key in
            // LocationTextContent.invoke.
            @Suppress("UNCHECKED_CAST")
            TextKt.a(
                MaterialTheme.a.c(composer, MaterialTheme.b)
                    .c(),
                ComposableLambdaKt.b(
                    composer,
                    -20865428,
                    true,
                    LocationTextContent(isHomeBase, location)
                ) as Function2<Composer, Int, kotlin.Unit>,
                composer,
                48
            )
            if (ComposerKt.O())
                ComposerKt.Y()
        }
    }
}
