/*
 * Computes the countdown layout's left margin each time window insets are applied, pushing the
 * layout past a left display cutout when the two overlap. The cutout rectangle is stored on the
 * fragment in boundingRectLeft, which later steps read back. The margin is written only when the
 * fragment's animator is non-null and not running. The display cutout is consumed before the
 * insets are returned.
 */
package com.renrovex.feature.telepresence.conference

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.LinearLayout

import com.renrovex.R

import timber.log.Timber

/**
 * If the countdown layout overlaps the left display cutout, its left margin
 * is moved past the cutout
 *
 * @param fragment Conference fragment
 */
class ConferenceInsetsListener(private val fragment: ConferenceFragment) : View.OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {

        val safeInsetLeft = insets.displayCutout?.safeInsetLeft
        // The left bounding rect exists only from API 29; below that the stored rect is reset to
        // null, so the margin stays at the default dimension.
        fragment.boundingRectLeft = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            insets.displayCutout?.boundingRectLeft
        } else {
            null
        }
        Timber.a("Left 2 $safeInsetLeft, rect ${fragment.boundingRectLeft}")
        var marginLeft = fragment.resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_left)

        // fall back to the cutout of the root view's insets when none was reported and sdk >= 29.
        if (fragment.boundingRectLeft == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val v = fragment.view?.findViewById<LinearLayout>(R.id.countdownLayout)
            val w = v?.rootView
            val insets = w?.rootWindowInsets
            fragment.boundingRectLeft = insets?.displayCutout?.boundingRectLeft
        }
        // Worked example: with a 32 px margin dimension and a cutout whose right edge is 100, an
        // overlap gives 32 / 2 + 100 = 116 px in integer pixels, and no overlap gives 32 px.
        if (fragment.boundingRectLeft != null) {
            val drawingRect = Rect()
            // The layout's visible rectangle in global coordinates is tested against the cutout;
            // Rect.intersects reports false when the two only share an edge.
            fragment.view!!.findViewById<LinearLayout>(R.id.countdownLayout)
                .getGlobalVisibleRect(drawingRect)
            val intersect = Rect.intersects(
                fragment.boundingRectLeft!!,
                drawingRect
            )
            Timber.a("intersect 1 ? = $intersect drawing rect $drawingRect")
            marginLeft = if (intersect) {
                fragment.resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_left) / 2 + fragment.boundingRectLeft!!.right
            } else {
                fragment.resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_left)
            }
        }
        // A null animator makes this comparison false, so the margin is left untouched until an
        // animator exists.
        if (fragment.animator?.isRunning == false) {
            Timber.i("Margin left 2 $marginLeft")
            val params = fragment.view!!.findViewById<LinearLayout>(R.id.countdownLayout)
                .layoutParams as ViewGroup.MarginLayoutParams
            // Only the left margin changes; the top, right and bottom margins are copied from the
            // current params.
            params.setMargins(marginLeft, params.topMargin, params.rightMargin, params.bottomMargin)
            fragment.view?.findViewById<LinearLayout>(R.id.countdownLayout)?.requestLayout()
        }
        // Returns the insets with the display cutout marked as consumed.
        return insets.consumeDisplayCutout()
    }
}
