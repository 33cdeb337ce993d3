/*
 * Shrinks an activity's first content child to the window's visible height while the soft keyboard
 * covers more than a quarter of the root view, and restores full root height otherwise. The
 * constructor registers a global layout listener, and each layout pass resizes only when the
 * visible height differs from the previous pass.
 */
package com.renrovex.feature.accountbinding.tencent

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout

class AndroidBug5497Workaround(activity: Activity) {
    /**
     * The content frame must already have a child whose params are FrameLayout.LayoutParams, or
     * construction fails here.
     */
    private val contentView = activity.findViewById<FrameLayout>(android.R.id.content).getChildAt(0)
    private val contentLayoutParams = contentView.layoutParams as FrameLayout.LayoutParams

    init {
        contentView.viewTreeObserver.addOnGlobalLayoutListener(::onGlobalLayout)
    }

    private fun onGlobalLayout() {
        resizeContentForKeyboard()
    }

    /**
     * Starts at 0, so the first layout pass always sets a height.
     */
    private var visibleHeight = 0

    private fun computeVisibleHeight() = Rect().run {
        contentView.getWindowVisibleDisplayFrame(this)
        (bottom - top)
    }

    private fun resizeContentForKeyboard() {
        val currentVisibleHeight = computeVisibleHeight()
        if (currentVisibleHeight != visibleHeight) {
            // Example: root 2000 and visible 1200 give a gap of 800, above 2000 shr 2 = 500, so
            // the height becomes 1200.
            val screenRootHeight = contentView.rootView.height
            // decide whether keyboard is visible or not
            if ((screenRootHeight - currentVisibleHeight) > (screenRootHeight shr 2)) {
                // keyboard probably just became visible
                contentLayoutParams.height = screenRootHeight - (screenRootHeight - currentVisibleHeight)
            } else {
                // keyboard probably just become hidden
                contentLayoutParams.height = screenRootHeight
            }

            contentView.requestLayout()
            visibleHeight = currentVisibleHeight
        }
    }

    companion object {
        fun assistActivity(activity: Activity) {
            AndroidBug5497Workaround(activity)
        }
    }
}
