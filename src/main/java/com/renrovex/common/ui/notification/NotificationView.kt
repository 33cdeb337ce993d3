/*
 * Shows a notification banner at the top end of a RelativeLayout parent, with label text and an
 * optional icon. The banner slides in from the right and, unless it is persistent, slides out
 * after 3000 ms. displayNotification is the entry point. It stores the Notification, and if a
 * timed banner is already showing it cancels that timer, slides the old one out, and binds the new
 * one once the 300 ms slide has run. bindNotification fills in the text and icon, starts the
 * slide-in and arms the timer. An optional NotificationAnimationListener is told when the slide-in
 * starts and when the slide-out starts.
 */
package com.renrovex.common.ui.notification

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.renrovex.R
import com.renrovex.common.utils.AnimUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.telepresence.model.Notification

@SuppressLint("ViewConstructor")
class NotificationView: LinearLayout {
    //My notification object
    var notification: Notification? = null

    //Whether or not the notification is currently displayed
    //Mostly used for checking in case new notification comes in while this one is still showing
    var showing = false

    //Used for delayed hiding of view
    private var handler: Handler? = null
    private var hideRunnable: Runnable? = null

    //Animation
    private var animationListener: NotificationAnimationListener? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateLayout(context)
    }

    fun inflateLayout(context: Context) {
        addView(LayoutInflater.from(context).inflate(R.layout.notification_view, this, false))
    }

    fun setAnimationListener(animationListener: NotificationAnimationListener) {
        this.animationListener = animationListener
    }

    fun displayNotification(
        notification: Notification,
        persistent: Boolean,
        shifted: Boolean
    ) {
        this.notification = notification

        // The slide-out-then-rebind path is taken only when a timer object exists. Otherwise the
        // new content is bound straight onto the current view.
        if (showing && handler != null && hideRunnable != null) {
            handler!!.removeCallbacks(hideRunnable!!)
            slideOutAndHide()

            // The 300 ms delay equals ANIMATION_DURATION, so the new text and icon are bound only
            // after the old banner has finished sliding off.
            Handler().postDelayed({ bindNotification(persistent, shifted) }, ANIMATION_DURATION)
        } else bindNotification(
            persistent,
            shifted
        )
    }

    fun bindNotification(
        persistent: Boolean,
        shifted: Boolean
    ) {
        val notificationText = findViewById<TextView>(R.id.notificationText)
        // Relies on notification being non-null, which displayNotification ensures by storing it
        // before binding.
        notificationText.text = notification!!.labelText

        loadIcon()

        animateIn(shifted)

        // A persistent banner gets no timer here and stays until hide() or slideOutAndHide() is
        // called.
        if (!persistent) {
            handler = Handler()
            hideRunnable = Runnable {
                slideOutAndHide()
                showing = false
            }
            // The 3000 ms count starts at bind time, so it includes the 300 ms slide-in.
            handler!!.postDelayed(hideRunnable!!, NOTIFICATION_ON_TIME)
        }

        showing = true
    }

    fun loadIcon() {
        // The icon source is chosen in order: a drawable first, then a non-null, non-zero
        // iconResource loaded through Glide, and otherwise the icon is hidden.
        if (notification!!.drawable != null) {
            val notificationIcon = findViewById<ImageView>(R.id.notificationIcon)
            notificationIcon.visibility = View.VISIBLE
            notificationIcon.setImageDrawable(notification!!.drawable)
        } else {
            //No drawable set, check for a resource id
            if (notification!!.iconResource != null && notification!!.iconResource != 0) {
                // use glide to load the icon on an image view
                val notificationIcon = findViewById<ImageView>(R.id.notificationIcon)
                notificationIcon.visibility = View.VISIBLE
                Glide.with(context).load(notification!!.iconResource)
                    .into(notificationIcon)
            } else {
                //Hide icon when nothing to show
                findViewById<ImageView>(R.id.notificationIcon).visibility = View.GONE
            }
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun animateIn(shifted: Boolean) {
        // Posting defers slideIn until after layout, so view.width is measured when it sets the
        // off-screen start offset.
        post { slideIn(shifted, this@NotificationView) }
    }

    @SuppressLint("ObjectAnimatorBinding")
    fun slideOutAndHide() {
        //Hide notification
        showing = false
        // Cancelling the pending timer keeps a manual hide from being followed by a second
        // slide-out later.
        hideRunnable?.let { handler?.removeCallbacks(it) }
        post { slideOut(this@NotificationView) }
    }

    fun hide() = slideOutAndHide()

    fun shortenNotificationMargin() {
        // 20 dp equals the unshifted top margin in slideIn, so this moves a shifted banner (87 dp)
        // up to the normal position.
        val margin = UiUtils.dpToPx(context, 20.0f)
        post { animateTopMargin(this@NotificationView, margin) }
    }

    fun setText(text: String) {
        findViewById<TextView>(R.id.notificationText).text = text
    }

    companion object {
        private const val ANIMATION_DURATION = 300L
        private const val NOTIFICATION_ON_TIME = 3000L

        private fun animateTopMargin(view: NotificationView, margin: Int) {
            // The cast holds once slideIn has run, since slideIn always assigns
            // RelativeLayout.LayoutParams to the view.
            val startMargin = (view.layoutParams as RelativeLayout.LayoutParams).topMargin
            AnimUtils.animateValue(startMargin, margin, 200L) { v: Int ->
                val rlp: RelativeLayout.LayoutParams = view.layoutParams as RelativeLayout.LayoutParams
                // Reassigning layoutParams on each animated value makes the view lay out again at
                // the new margin during the 200 ms run.
                rlp.topMargin = v
                view.layoutParams = rlp
            }
        }

        private fun slideIn(shifted: Boolean, view: NotificationView) {
            //Make the view visible and put it off screen and start the animation
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )

            // The two branches differ only in top margin, 87 dp when shifted and 20 dp otherwise.
            // Both use a 23 dp right margin and align to the parent end.
            if (shifted) {
                params.topMargin = UiUtils.dpToPx(view.context, 87.0f)
                params.rightMargin = UiUtils.dpToPx(view.context, 23.0f)
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                view.layoutParams = params
            } else {
                params.topMargin = UiUtils.dpToPx(view.context, 20.0f)
                params.rightMargin = UiUtils.dpToPx(view.context, 23.0f)
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                view.layoutParams = params
            }

            // Alpha is restored because slideOut leaves the view at alpha 0.
            view.alpha = 1.0f

            //Starting animation
            view.translationX = view.width.toFloat()
            // The view starts one width to the right of its rest position. For example, a 400 px
            // wide banner goes from translationX 400 to 0 over 300 ms.
            val animation = ObjectAnimator.ofFloat(view, "translationX", 0f).setDuration(ANIMATION_DURATION)
            animation.interpolator = DecelerateInterpolator(1.5f)
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (view.animationListener != null) view.animationListener!!.onAnimationStart()
                }

                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animation.start()
        }

        private fun slideOut(view: NotificationView) {
            //Run animation
            val animation = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat())
                .setDuration(ANIMATION_DURATION)
            animation.interpolator = DecelerateInterpolator(1.5f)
            animation.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // The listener's onAnimationEnd is called as the slide-out begins, not when it
                    // finishes.
                    if (view.animationListener != null) view.animationListener!!.onAnimationEnd()
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Setting alpha to 0 once the slide ends keeps the banner from being seen
                    // while it sits at its off-screen offset.
                    view.alpha = 0.0f
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            animation.start()
        }
    }
}
