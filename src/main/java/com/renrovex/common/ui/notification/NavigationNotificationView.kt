/*
 * Shows a single notification banner inside this layout, with text, a type-based background
 * colour, and either a progress spinner or an icon, sliding it in and out. showNotification,
 * showWarning and updateVisibleNotification each store the notification in currentNotification and
 * call bindNotification, which sets the text and colour and then calls updateIcon; the first two
 * then animate the banner in. The showing flag is set by showWithAnimation and cleared by hide. It
 * is used to drop repeated notifications and to decide whether an in-place update applies.
 * bindNotification and updateIcon dereference currentNotification with !!, so it must be set
 * before either runs.
 */
package com.renrovex.common.ui.notification

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.renrovex.R
import com.renrovex.data.telepresence.model.Notification
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper

import timber.log.Timber

class NavigationNotificationView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @JvmField
    var contentView: View? = null
    @JvmField
    var currentNotification: Notification? = null
    @JvmField
    var showing = false

    init {
        // Inflated with attachToRoot false and then added explicitly; contentView is the view that
        // the show and hide animations move.
        contentView = LayoutInflater.from(context).inflate(R.layout.navigation_notification_view, this, false)
        addView(contentView)
    }

    /**
     * WARNING and ERROR get their own colours; every other type, INFO included, falls through to
     * the default background.
     */
    fun resolveBackgroundColor(type: Notification.Type): Int {
        return when (type) {
            Notification.Type.WARNING -> ContextCompat.getColor(context, R.color.color_warning_notification_background)
            Notification.Type.ERROR -> ContextCompat.getColor(context, R.color.color_error_notification_background)
            else -> ContextCompat.getColor(context, R.color.color_default_notification_background)
        }
    }

    /**
     * Both image views are reset first, front visible and opaque, back gone and transparent, so
     * state left by an earlier notification does not carry over. A drawable takes priority over
     * iconResource, and an iconResource of null or 0 counts as absent, which hides the whole icon
     * container.
     */
    fun updateIcon() {
        val front = findViewById<ImageView>(R.id.iconFrontImg)
        val back = findViewById<ImageView>(R.id.iconBackImg)
        val lay = findViewById<View>(R.id.iconImgLay)
        front.visibility = View.VISIBLE
        front.alpha = 1f
        back.visibility = View.GONE
        back.alpha = 0f
        if (currentNotification!!.drawable != null) {
            front.setImageDrawable(currentNotification!!.drawable)
        } else if (currentNotification!!.iconResource != null && currentNotification!!.iconResource != 0) {
            front.setImageDrawable(AppCompatResources.getDrawable(context, currentNotification!!.iconResource!!))
        } else {
            front.visibility = View.GONE
            lay.visibility = View.GONE
        }
    }

    fun bindNotification() {
        val notificationText = contentView!!.findViewById<TextView>(R.id.notificationTxt)
        notificationText.text = currentNotification!!.labelText
        // The cast throws if the layout's background is not a GradientDrawable; setColor then
        // tints it with the colour for the type.
        val drawable = contentView!!.findViewById<LinearLayout>(R.id.teleNotificationLayout).background as GradientDrawable
        drawable.setColor(resolveBackgroundColor(currentNotification!!.type))
        // INFO shows a white-tinted indeterminate spinner and hides the icon container; other
        // types hide the spinner and show the container.
        if (currentNotification!!.type === Notification.Type.INFO) {
            contentView!!.findViewById<View>(R.id.progress).visibility = View.VISIBLE
            contentView!!.findViewById<ProgressBar>(R.id.progress)
                .indeterminateDrawable
                .setColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
            contentView!!.findViewById<View>(R.id.iconImgLay).visibility = View.GONE
        } else {
            contentView!!.findViewById<View>(R.id.progress).visibility = View.GONE
            contentView!!.findViewById<View>(R.id.iconImgLay).visibility = View.VISIBLE
        }
        // Runs last, so it can hide the icon container again when there is no image, but never
        // re-shows it for INFO.
        updateIcon()
    }

    fun showNotification(notification: Notification) {
        // While showing, a notification with the same labelText and the same drawable (compared
        // with ==) is ignored, with no rebind and no new animation. Type and iconResource are not
        // compared, so a change in only those is dropped.
        if (showing
                && currentNotification?.labelText == notification.labelText
                && currentNotification?.drawable == notification.drawable
        ) {
            return
        }
        currentNotification = notification
        bindNotification()
        showWithAnimation()
    }

    fun showWithAnimation() {
        Timber.d("Conference show notification")
        // Set before the animation runs; hide() sets it back to false.
        showing = true
        // subscribe() is called with no arguments, so nothing here reacts when the animation
        // finishes.
        ConferenceUiHelper.animateInDown(contentView!!)
            .subscribe()
    }

    /**
     * Has no duplicate check, so it always rebinds and animates in again, even if the same warning
     * is already showing.
     */
    fun showWarning(notification: Notification) {
        Timber.i("Handling warning -> ${notification.labelText}")
        currentNotification = notification
        bindNotification()
        showWithAnimation()
    }

    /**
     * Rebinds without animating, and only while showing. When hidden it returns false and leaves
     * currentNotification unchanged.
     */
    fun updateVisibleNotification(notification: Notification): Boolean {
        if (!showing) return false
        currentNotification = notification
        bindNotification()
        return true
    }

    /**
     * Changes only the displayed text; currentNotification.labelText keeps its old value, and that
     * old value is what showNotification compares against.
     */
    fun setText(text: String) {
        findViewById<TextView>(R.id.notificationTxt).text = text
    }

    fun isNotificationShowing(): Boolean = showing

    fun hide() {
        // Cleared before the out animation starts, so a showNotification call during it is not
        // treated as a duplicate.
        showing = false
        ConferenceUiHelper.animateOutUp(contentView!!)
            .subscribe()
    }
}
