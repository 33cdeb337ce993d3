/*
 * Renders one entry of a lazy list of location names as a Box holding a pill-shaped clickable chip
 * and, for ordinary entries, a small icon in the top-end corner. The index picks the name from
 * locations, and the name decides whether the entry is the home base, which steers both the icon
 * and the flags given to the handlers. Click, long-click and icon handlers are remembered in the
 * composer and rebuilt only when one of their inputs changes. Every group and node opened in the
 * body is closed in reverse order before returning.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.o
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rememberBoxMeasurePolicy
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.renrovex.R

/**
 * One instance serves every item of the list; only the index differs between calls, and the
 * captured callbacks are handed on into the handler objects.
 */
internal class LocationsItemLambda(
    private val locations: List<String>,
    private val isSearch: Boolean,
    private val canDelete: Boolean,
    private val stateShift: (Mode) -> Unit,
    private val locationClicked: (String, Boolean) -> Unit,
    private val parentDirty: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(items: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller leaves these bits of changed at zero, the composer is asked about the
        // index and 32 (changed) or 16 (same) is merged into dirty.
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipping needs the masked flags to equal exactly 144 while the composer allows skipping;
        // for example changed 0 with an unchanged index gives dirty 16, masked 16, so the body
        // still runs.
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1015724188, changed, -1, "com.renrovex.feature.telepresence.conference.meeting.Locations.<anonymous>.<anonymous> (MeetingFragmentCompose.kt:2095)")
            }
            // Throws if index is outside locations, so the list's item count has to match
            // locations.size.
            val locationName: String = locations[index]
            // Matching ignores case, so "Home Base" and "HOME BASE" both count, and such an entry
            // gets no corner icon.
            val isHomeBase: Boolean = locationName.equals("home base", ignoreCase = true)
            val itemModifier = Modifier.o(52.dp)

            // Box layout node holding the location chip and the corner icon
            composer.startReplaceableGroup(733328855)
            // Children align to the top start unless they set their own alignment; false keeps the
            // Box from passing its minimum size on to them.
            val measurePolicy = rememberBoxMeasurePolicy(Alignment.TopStart, false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(LocalDensity)
            val layoutDirection = composer.consume(LocalLayoutDirection)
            val viewConfiguration = composer.consume(LocalViewConfiguration)
            val factory = ComposeUiNode.Constructor
            val skippableUpdate = materializerOf(itemModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new layout node is created; on recomposition the node already
            // recorded is reused and only changed properties are written.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Reuse is switched off while the measure policy, density, layout direction and view
            // configuration are written to the node, then switched back on.
            composer.disableReusing()
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(density, ComposeUiNode.SetDensity)
            updater.set(layoutDirection, ComposeUiNode.SetLayoutDirection)
            updater.set(viewConfiguration, ComposeUiNode.SetViewConfiguration)
            composer.enableReusing()
            skippableUpdate.invoke(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)

            val boxScope: BoxScope = BoxScopeInstance
            // Inside the Box scope the chip is clipped to a pill (corners at 50 percent of its
            // size) and centred in the item.
            val chipModifier = with(boxScope) {
                Modifier.o(40.dp).clip(RoundedCornerShape(50)).align(Alignment.Center)
            }

            // remembered long-click handler
            val longClickKeys = arrayOf<Any?>(locationName, isSearch, canDelete, stateShift)
            composer.startReplaceableGroup(-568225417)
            var longClickChanged = false
            // Uses or rather than || so changed() runs for every key on every pass; stopping early
            // would leave the composer's recorded keys out of step.
            for (key in longClickKeys) {
                longClickChanged = longClickChanged or composer.changed(key)
            }
            var onLongClick = composer.rememberedValue()
            // Composer.Empty marks the first composition, when nothing has been remembered yet, so
            // a handler is built even if no key reported a change.
            if (longClickChanged || onLongClick === Composer.Empty) {
                onLongClick = LocationsItemLongClickLambda(locationName, isSearch, canDelete, stateShift)
                composer.updateRememberedValue(onLongClick)
            }
            composer.endReplaceableGroup()
            val longClick = onLongClick as () -> Unit

            // remembered click handler
            val clickKeys = arrayOf<Any?>(isSearch, isHomeBase, locationClicked, locationName)
            composer.startReplaceableGroup(-568225417)
            var clickChanged = false
            for (key in clickKeys) {
                clickChanged = clickChanged or composer.changed(key)
            }
            var onClick = composer.rememberedValue()
            if (clickChanged || onClick === Composer.Empty) {
                // Unlike the long-click handler, this one gets the home-base flag and the location
                // callback instead of the mode callback.
                onClick = LocationsItemClickLambda(isSearch, isHomeBase, locationClicked, locationName)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceableGroup()
            // Both handlers attach after clip and align, so they act on the centred chip rather
            // than the whole Box.
            val chipClickModifier = chipModifier.combinedClickable(
                onLongClick = longClick,
                onClick = onClick as () -> Unit,
            )

            val shape = RoundedCornerShape(50)
            val borderWidth = 1.dp
            val stroke = BorderStroke(borderWidth, Color.f().copy(alpha = 0.55f))
            // Draws the chip with the same pill shape, a fill at 0.3 alpha, zero tonal and shadow
            // elevation and the border, with text content built from the home-base flag and the
            // name.
            Surface(
                chipClickModifier,
                shape,
                Color.a().copy(alpha = 0.3f),
                0L,
                0.0f,
                0.0f,
                stroke,
                composableLambda(composer, -588534723, true, LocationsItemTextLambda(isHomeBase, locationName)),
                composer,
                14156160,
                56,
            )

            // The icon gets its own group so the recorded structure stays consistent whether or
            // not the icon is emitted on a given pass.
            composer.startReplaceableGroup(582807627)
            // Search results and the home-base entry never show the icon; any other location does.
            if (!isSearch && !isHomeBase) {
                val painter = painterResource(R.drawable.ic_tele_x_circle, composer, 0)
                val iconModifier = with(boxScope) {
                    Modifier.padding(2.dp).wrapContentSize().align(Alignment.TopEnd)
                }
                composer.startReplaceableGroup(511388516)
                val iconClickChanged = composer.changed(locationClicked) or composer.changed(locationName)
                var onIconClick = composer.rememberedValue()
                if (iconClickChanged || onIconClick === Composer.Empty) {
                    onIconClick = LocationsItemIconClickLambda(locationClicked, locationName)
                    composer.updateRememberedValue(onIconClick)
                }
                composer.endReplaceableGroup()
                Image(
                    painter,
                    null,
                    iconModifier.clickable(onClick = onIconClick as () -> Unit),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120,
                )
            }
            // Closes, in reverse order, the icon group, the content group, the layout node and the
            // two Box groups opened above; a mismatch would corrupt the composition.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
