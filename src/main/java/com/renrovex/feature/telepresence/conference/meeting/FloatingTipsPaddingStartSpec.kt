/*
 * Chooses the animation spec for a Dp value driven by a Boolean transition: a default tween when
 * segment.a() returns true, otherwise a spring with stiffness 200 and damping ratio 0.75.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal object FloatingTipsPaddingStartSpec {
    @Composable
    operator fun invoke(segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> {
        return if (segment.a()) {
            tween()
        } else {
            // A damping ratio below 1 lets the value overshoot slightly before settling.
            spring(stiffness = 200f, dampingRatio = .75f)
        }
    }
}
