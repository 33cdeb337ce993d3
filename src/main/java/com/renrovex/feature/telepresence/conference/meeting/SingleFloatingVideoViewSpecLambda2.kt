/*
 * Returns the spring for animating an IntSize across a Boolean transition, ignoring which segment
 * is passed, so both directions move the same way.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.IntSize

class SingleFloatingVideoViewSpecLambda2 :
    (Transition.Segment<Boolean>, Composer, Int) -> SpringSpec<IntSize> {

    override fun invoke(segment: Transition.Segment<Boolean>, composer: Composer, changed: Int): SpringSpec<IntSize> {
        // Opening and closing the replaceable group around the body keeps the composer's groups
        // balanced before the spec goes back to the caller.
        composer.startReplaceableGroup(967893300)
        if (isTraceInProgress()) {
            traceEventStart(967893300, changed, -1, "androidx.compose.animation.core.animateIntSize.<anonymous> (Transition.kt:1119)")
        }
        // Uses default damping and stiffness; the IntSize(1, 1) threshold ends the animation once
        // both dimensions are within one pixel of the target.
        val spec = spring(visibilityThreshold = IntSize(1, 1))
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return spec
    }

    /**
     * The shared INSTANCE holds nothing, and every call still creates a fresh SpringSpec.
     */
    companion object {
        @JvmField
        val INSTANCE = SingleFloatingVideoViewSpecLambda2()
    }
}
