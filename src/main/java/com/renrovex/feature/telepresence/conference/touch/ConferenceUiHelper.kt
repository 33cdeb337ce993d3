/*
 * Provides static UI helpers for the conference screen: banner notifications on a
 * NavigationNotificationView, alert dialogs built from string resources, a two-view cross-fade,
 * scale pulses and vertical slides. The private constructor leaves the companion object as the
 * only entry point. Each slide helper first places the view off its slot by its height plus a
 * margin. It then passes the view to animateIn or animateOut, which wrap one ObjectAnimator in a
 * Single that emits true when the animation ends.
 */
package com.renrovex.feature.telepresence.conference.touch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.renrovex.R
import com.renrovex.common.ui.notification.NavigationNotificationView
import com.renrovex.common.utils.AnimUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.telepresence.model.Notification

import io.reactivex.Single

class ConferenceUiHelper private constructor() {

    interface DialogClickListener {

        fun onPositiveClick()
    }

    companion object {

        const val TELE_BUTTON_ANIMATION_DURATION = 200L
        private const val ARROW_ANIMATION_DURATION = 200L
        private const val DECELERATE_INTERPOLATOR_FACTOR = 1.5f
        /**
         * This one instance is shared by every slide animation here. A factor of 1.5 makes the
         * slowdown at the end stronger than the default factor of 1.
         */
        private val decelerateInterpolator = DecelerateInterpolator(DECELERATE_INTERPOLATOR_FACTOR)
        private const val ANIMATE_TRANSLATION_Y: String = "translationY"

        /**
         * The view must be non-null, or the !! throws. The INFO notification first tries to
         * replace the one already on screen, and a new one is shown only when
         * updateVisibleNotification returns false.
         */
        fun showCalculatingNotification(view: NavigationNotificationView?, labelTxt: String) {
            with(Notification(Notification.Type.INFO, labelTxt)) {
                if (!view!!.updateVisibleNotification(this)) {
                    view.showNotification(this)
                }
            }
        }

        fun showWarningNotification(view: NavigationNotificationView?, @DrawableRes iconRes: Int, labelTxt: String) {
            with(Notification(Notification.Type.WARNING, labelTxt, iconRes)) {
                view!!.showWarning(this)
            }
        }

        /**
         * The cancel button has an empty handler, so it only closes the dialog. The icon and title
         * are set only when given, and a null dimBackground counts as true. UiUtils.setupDialog
         * runs after show(), so it gets an already visible dialog.
         */
        fun createDialog(context: Context, @StringRes inRes: Int, @StringRes outRes: Int, listener: DialogClickListener, @DrawableRes optIconRes: Int? = null, dimBackground: Boolean? = true, @StringRes titleResId: Int? = null, cancelable: Boolean = false): AlertDialog {
            val dialog = AlertDialog.Builder(context)
                    .setMessage(context.getString(inRes))
                    .setCancelable(cancelable)
                    .setPositiveButton(outRes) { _, _ ->
                        listener.onPositiveClick()
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> }

            optIconRes?.let {
                dialog.setIcon(it)
            }
            titleResId?.let {
                dialog.setTitle(it)
            }

            return dialog.show().also {
                UiUtils.setupDialog(context, it, dimBackground ?: true)
            }
        }

        /**
         * This dialog has only a positive button, and setCancelable(false) also blocks the back
         * key and outside touches. Pressing outRes is therefore the user's only way to close it.
         */
        fun createConfirmDialog(context: Context, @StringRes inRes: Int, @StringRes outRes: Int, listener: DialogClickListener, @DrawableRes optIconRes: Int? = null): AlertDialog {
            val dialog = AlertDialog.Builder(context)
                    .setMessage(context.getString(inRes))
                    .setCancelable(false)
                    .setPositiveButton(outRes) { _, _ ->
                        listener.onPositiveClick()
                    }

            optIconRes?.let {
                dialog.setIcon(it)
            }

            return dialog.show().also { UiUtils.setupDialog(context, it, true) }
        }

        /**
         * Fades front out and back in at the same time, both over 250 ms (200 + 50). Only alpha
         * changes, and visibility is left as it was.
         */
        fun switchIcon(front: View, back: View) {
            ObjectAnimator.ofFloat(front, "alpha", 1f, 0f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = ARROW_ANIMATION_DURATION + 50
            }.start()
            ObjectAnimator.ofFloat(back, "alpha", 0f, 1f).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = ARROW_ANIMATION_DURATION + 50
            }.start()
        }


        fun animateInUp(view: View): Single<Boolean> {
            // A translationY of 0 means the view is already in place, so the Single succeeds at
            // once without animating or touching visibility.
            if (view.translationY == 0f) return Single.just(true)
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // The layout params must be MarginLayoutParams, or the cast throws. For example, a
            // height of 120 and a bottom margin of 16 start the view 136 px below its slot. Before
            // layout the height is 0, so only the margin applies.
            view.translationY = (view.height + params.bottomMargin).toFloat()
            return animateIn(view, ANIMATE_TRANSLATION_Y)
        }

        fun animateInDown(view: View): Single<Boolean> {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // Unlike animateInUp, this has no early exit: the view always jumps above its slot
            // before sliding down to 0.
            view.translationY = -(view.height + params.topMargin).toFloat()
            return animateIn(view, ANIMATE_TRANSLATION_Y)
        }

        fun animateOutUp(view: View): Single<Boolean> {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            // For example, a height of 80 and a top margin of 8 give an end value of -88.
            val endValue = -(view.height + params.topMargin).toFloat()

            return animateOut(view, ANIMATE_TRANSLATION_Y, endValue, ARROW_ANIMATION_DURATION)
        }

        /**
         * Each view jumps to the given factor and then returns to normal size. The same factor
         * drives both X and Y.
         */
        fun animateSmall(scaleX: Float, vararg views: View) {
            for (view in views) {
                AnimUtils.animateViewPropertySimple(TELE_BUTTON_ANIMATION_DURATION, view, View.SCALE_X, scaleX, 1f)
                AnimUtils.animateViewPropertySimple(TELE_BUTTON_ANIMATION_DURATION, view, View.SCALE_Y, scaleX, 1f)
            }
        }

        /**
         * Each view moves from its current scale to the given factor on both axes. Calling
         * animateSmall with the same factor later brings it back to 1.
         */
        fun animateLarge(scaleX: Float, vararg views: View) {
            for (view in views) {
                AnimUtils.animateViewPropertySimple(TELE_BUTTON_ANIMATION_DURATION, view, View.SCALE_X, view.scaleX, scaleX)
                AnimUtils.animateViewPropertySimple(TELE_BUTTON_ANIMATION_DURATION, view, View.SCALE_Y, view.scaleY, scaleX)
            }
        }

        private fun animateIn(view: View, translationDirection: String): Single<Boolean> {
            // The view is made visible before the animator starts, so the slide is seen from its
            // off-screen position.
            view.visibility = View.VISIBLE

            // Each subscription builds and starts a new animator on the subscribing thread. The
            // Single emits only from onAnimationEnd.
            return Single.unsafeCreate { emitter ->
                ObjectAnimator.ofFloat(view, translationDirection, 0F)
                        .setDuration(ARROW_ANIMATION_DURATION)
                        .apply {
                            interpolator = decelerateInterpolator
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    emitter.onSuccess(true)
                                }
                            })
                        }.start()
            }
        }

        private fun animateOut(
                view: View,
                translationDirection: String,
                endValue: Float,
                duration: Long

        ): Single<Boolean> {

            return Single.unsafeCreate { emitter ->
                ObjectAnimator.ofFloat(view, translationDirection, endValue)
                        .setDuration(duration)
                        .apply {
                            interpolator = decelerateInterpolator
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // The view is hidden only after the slide finishes, so it
                                    // stays drawn for the whole movement.
                                    view.visibility = View.INVISIBLE
                                    emitter.onSuccess(true)
                                }
                            })
                        }.start()
            }
        }
    }
}
