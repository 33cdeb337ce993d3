/*
 * Picks the animation spec for IntSize values in a Boolean transition, following the same rule as
 * IntOffsetSpec. When the segment's a() check holds, it returns a default tween; otherwise it
 * returns an underdamped, soft spring. The composer and changed arguments are never read.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composer
import androidx.compose.ui.unit.IntSize

object IntSizeSpec :
    (Transition.Segment<Boolean>, Composer, Int) -> FiniteAnimationSpec<IntSize> {
    override fun invoke(
        segment: Transition.Segment<Boolean>,
        composer: Composer,
        changed: Int
    ): FiniteAnimationSpec<IntSize> {
        return if (segment.a()) {
            tween()
        } else {
            spring(
                0.75f,
                200f
            )
        }
    }
}
