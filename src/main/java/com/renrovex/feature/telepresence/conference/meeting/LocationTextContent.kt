/*
 * Draws a location label inside a row that is laid out by hand through the composer. The row's
 * node is created or reused, and its measure policy, density, layout direction and view
 * configuration are written onto it before the row content runs. The content is one uppercase
 * text, taken from the home_base string resource when isHomeBase is true and from location
 * otherwise. This class is the innermost of the LocationProvider, LocationTextTheme,
 * LocationTextContent chain, and its trace key -20865428 matches the key LocationTextTheme uses to
 * wrap it.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnitKt
import com.renrovex.R

import java.util.Locale

internal class LocationTextContent(
    private val isHomeBase: Boolean,
    private val location: String
): Function2<Composer, Int, kotlin.Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // This is the same test as in LocationTextTheme: changed and 11 must equal 2, e.g. changed
        // = 2, and composer.i() must be true before composer.G() is called instead of the body.
        if ((changed and 11) == 2 && composer.i()) {
            composer.G()
        } else {
            if (ComposerKt.O())
                ComposerKt.Z(
                    -20865428,
                    changed,
                    -1,
                    "com.renrovex.feature.telepresence.conference.meeting.Locations.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MeetingFragmentCompose.kt:2124)"
                )
            val modifierCompanion = Modifier.q
            val buttonDefaults = ButtonDefaults.a
            // The row's modifier uses three values from ButtonDefaults.a instead of fixed numbers,
            // so its size and padding follow those defaults.
            val modifier: Modifier = PaddingKt.h(
                SizeKt.g(modifierCompanion, buttonDefaults.e(), buttonDefaults.d()),
                buttonDefaults.c()
            )
            val horizontalArrangement = Arrangement.a.b()
            val verticalAlignment = Alignment.a.i()
            val homeBase = isHomeBase
            val locationName = location
            // Row layout, inlined
            composer.x(693286680)
            // The measure policy from RowKt.a combines the horizontal arrangement and vertical
            // alignment chosen above, with 54 passed as its last argument.
            val measurePolicy: MeasurePolicy = RowKt.a(horizontalArrangement, verticalAlignment, composer, 54)
            composer.x(-1323940314)
            // Density, layout direction and view configuration are read here, before the node is
            // opened, because the Updater.b calls below write them onto the node.
            val density: Density = composer.n(CompositionLocalsKt.d())
            val layoutDirection: LayoutDirection = composer.n(CompositionLocalsKt.i())
            val viewConfiguration: ViewConfiguration = composer.n(CompositionLocalsKt.m())
            val uiNode = ComposeUiNode.t
            val factory: Function0<ComposeUiNode> = uiNode.a()
            val skippableContent: Function3<SkippableUpdater<ComposeUiNode>, Composer, Int, kotlin.Unit> =
                LayoutKt.a(modifier)
            // When composer.j() is not an Applier, ComposablesKt.c() is called before any node
            // work starts.
            if (composer.j() !is Applier<*>) {
                ComposablesKt.c()
            }
            composer.C()
            // When composer.f() is true, a node is made from factory through composer.F. Otherwise
            // composer.p() is called. Either way, the Updater.b calls that follow set the same
            // four values.
            if (composer.f()) {
                composer.F(factory)
            } else {
                composer.p()
            }
            composer.D()
            // Each Updater.b call pairs a value with a uiNode getter: measurePolicy with d(),
            // density with b(), layoutDirection with c() and viewConfiguration with f().
            val updater: Composer = Updater.a(composer)
            Updater.b(updater, measurePolicy, uiNode.d())
            Updater.b(updater, density, uiNode.b())
            Updater.b(updater, layoutDirection, uiNode.c())
            Updater.b(updater, viewConfiguration, uiNode.f())
            composer.c()
            // The content from LayoutKt.a(modifier) runs after composer.c(), once the node values
            // are set, and before the label text.
            skippableContent.invoke(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.x(2058660585)
            val rowScope = RowScopeInstance.a
            composer.x(1170008624)
            // The string resource is looked up only when homeBase is true. Otherwise location is
            // shown as passed in.
            val label: String = if (homeBase) {
                StringResources_androidKt.c(R.string.home_base, composer, 0)
            } else {
                locationName
            }
            composer.M()
            // Locale.ROOT gives the same upper-casing on every device locale. For example,
            // "istanbul" becomes "ISTANBUL" even where a Turkish locale would produce a dotted
            // capital İ.
            val upperLabel: String = label.uppercase(Locale.ROOT)
            // The label is drawn with colour Color.b.f(), size 14 and weight FontWeight.b.a(). The
            // remaining optional arguments are left as null, zero or false.
            TextKt.b(
                upperLabel,
                null,
                Color.b.f(),
                TextUnitKt.f(14),
                null,
                FontWeight.b.a(),
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200064,
                0,
                131026
            )
            // This method calls composer.x four times (693286680, -1323940314, 2058660585,
            // 1170008624) and composer.M four times: once after the label choice and three times
            // here around composer.r(). Any added or removed x call should be matched by an M
            // call.
            composer.M()
            composer.r()
            composer.M()
            composer.M()
            if (ComposerKt.O())
                ComposerKt.Y()
        }
    }
}
