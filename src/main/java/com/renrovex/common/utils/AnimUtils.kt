/*
 * Helpers that start fire-and-forget animations. fadeIn and fadeOut animate each view's alpha from
 * its current value through animateViewProperty, which builds an ObjectAnimator with a decelerate
 * interpolator, attaches an optional listener and starts it. The fade listeners set visibility at
 * the start of a fade-in and at the end of a fade-out. No helper returns its animator, so callers
 * cannot cancel it.
 */
package com.renrovex.common.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.util.Property
import android.view.View
import android.view.animation.DecelerateInterpolator

import com.renrovex.R

class AnimUtils {
    companion object {
        fun applySlideTransition(activity: Activity, direction: Float) {
            // Affects the activity transition just started or finished; 0 means no enter
            // animation. A positive direction slides out down, and zero or negative slides out up.
            activity.overridePendingTransition(
                0,
                if (direction > 0) R.anim.slide_out_down else R.anim.slide_out_up
            )
        }

        /**
         * The view becomes visible only when the animation starts, and fades from its current
         * alpha. A gone view at alpha 0 fades up from 0; one already at 1 animates 1 to 1 but is
         * still made visible.
         */
        fun fadeIn(duration: Long, vararg views: View) {
            for (view in views) {
                animateViewProperty(
                    duration,
                    view,
                    View.ALPHA,
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            view.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                    view.alpha,
                    1f
                )
            }
        }

        fun fadeOut(duration: Long, vararg views: View) {
            for (view in views) {
                animateViewProperty(
                    duration,
                    view,
                    View.ALPHA,
                    object : Animator.AnimatorListener {
                        override fun onAnimationEnd(animation: Animator) {
                            // onAnimationEnd also follows a cancel, so a cancelled fade-out still
                            // leaves the view gone.
                            view.visibility = View.GONE
                        }

                        override fun onAnimationStart(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    },
                    view.alpha,
                    0f
                )
            }
        }

        /**
         * Runs an int animation from `from` to `to` over duration milliseconds, handing each value
         * to update on the animation thread.
         */
        fun animateValue(from: Int, to: Int, duration: Long, update: (Int) -> Unit) {
            val animator = ValueAnimator.ofInt(from, to)
            animator.duration = duration
            // ofInt yields Int values, which the cast relies on; unlike animateViewProperty, the
            // default interpolator is used.
            animator.addUpdateListener { update(it.animatedValue as Int) }
            animator.start()
        }

        fun animateViewProperty(
            duration: Long,
            view: View,
            property: Property<View, Float>,
            listener: Animator.AnimatorListener?,
            vararg values: Float
        ) {
            // With one value, the animation starts from the property's current value; with
            // several, it passes through them in order.
            val animator = ObjectAnimator.ofFloat(view, property, *values)
            animator.interpolator = DecelerateInterpolator()
            animator.duration = duration
            if (listener != null) animator.addListener(listener)
            animator.start()
        }

        fun animateViewPropertySimple(duration: Long, view: View, property: Property<View, Float>, vararg values: Float) {
            animateViewProperty(duration, view, property, null, *values)
        }
    }
}
