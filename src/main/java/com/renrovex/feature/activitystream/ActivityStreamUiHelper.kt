/*
 * Slides views vertically with 200 ms decelerating ObjectAnimators on translationY. slideOutUp
 * moves a view above its top edge and hides it when the animation ends, and slideIn animates it
 * back to its laid-out position. Running slide-outs are kept per view, so a slideIn that arrives
 * mid-slide-out can cancel it before showing the view.
 */
package com.renrovex.feature.activitystream

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import java.util.WeakHashMap

class ActivityStreamUiHelper {

    companion object {
        private val interpolator = DecelerateInterpolator(1.5f)

        /**
         * Weak keys let a detached view be garbage-collected even while its slide-out entry is
         * still here.
         */
        private val slideOuts = WeakHashMap<View, Animator>()

        fun slideIn(view: View?) {
            if (view == null) return
            // Cancelling also fires the slide-out's end listener, which sets GONE, so the remove
            // and cancel must come before the view is made VISIBLE.
            slideOuts.remove(view)?.cancel()
            view.visibility = View.VISIBLE
            animateToZero(view, "translationY")
        }

        fun slideOutUp(view: View) {
            with (view.layoutParams as ViewGroup.MarginLayoutParams) {
                // Throws ClassCastException unless the view has margin layout params. Example:
                // height 120 and topMargin 16 give -136, which moves the view past the margin
                // above it.
                animateUp(view, "translationY", -(view.height + topMargin).toFloat())
            }
        }

        private fun animateToZero(view: View, property: String) {
            ObjectAnimator.ofFloat(view, property, 0f).setDuration(200).apply {
                interpolator = ActivityStreamUiHelper.interpolator
                start()
            }
        }

        private fun animateUp(view: View, property: String, value: Float) {
            ObjectAnimator
                .ofFloat(view, property, value).setDuration(200)
                .apply {
                    interpolator = ActivityStreamUiHelper.interpolator
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The identity check keeps a newer slide-out for the same view in the
                            // map when an older one ends.
                            if (slideOuts[view] === animation) slideOuts.remove(view)
                            view.visibility = View.GONE
                        }
                    })
                    slideOuts[view] = this
                    start()
                }
        }

    }

}
