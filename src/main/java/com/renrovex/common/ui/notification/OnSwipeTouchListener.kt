/*
 * Turns raw touches into four directional swipe callbacks that subclasses override; the defaults
 * do nothing. onTouch feeds every event to a GestureDetector. Its GestureListener classifies each
 * fling by the axis with the larger movement, checks distance and velocity against the thresholds,
 * and calls the matching callback.
 */
package com.renrovex.common.ui.notification

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import kotlin.math.abs

open class OnSwipeTouchListener(ctx: Context) : View.OnTouchListener {

    private val gestureDetector: GestureDetector

    init {
        gestureDetector = GestureDetector(ctx, GestureListener())
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // For ACTION_DOWN this returns true because onDown does, which keeps the view receiving
        // the rest of the gesture so a fling can be detected.
        return gestureDetector.onTouchEvent(event)
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            try {
                // A null first event counts as starting at coordinate 0.
                val diffY = e2.y - (e1?.y ?: 0f)
                val diffX = e2.x - (e1?.x ?: 0f)
                // Ties go to the vertical branch. Example: diffX -150, diffY 40, velocityX -300 is
                // horizontal, passes both thresholds and calls onSwipeLeft. With diffX 80 it
                // returns false without testing the vertical axis.
                if (abs(diffX) > abs(diffY)) {
                    if (abs(diffX) > SWIPE_THRESHOLD && abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight()
                        } else {
                            onSwipeLeft()
                        }
                        return true
                    }
                } else if (abs(diffY) > SWIPE_THRESHOLD && abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffY > 0) {
                        onSwipeBottom()
                    } else {
                        onSwipeTop()
                    }
                    return true
                }
            } catch (exception: Exception) {
                // Exceptions from the swipe callbacks land here too; the fling is then reported as
                // not handled.
                exception.printStackTrace()
            }
            return false
        }
    }

    open fun onSwipeRight() {}
    open fun onSwipeLeft() {}
    open fun onSwipeTop() {}
    open fun onSwipeBottom() {}

    companion object {
        /**
         * Distance is in pixels; velocity is in pixels per second, as GestureDetector reports it.
         */
        private const val SWIPE_THRESHOLD = 100
        private const val SWIPE_VELOCITY_THRESHOLD = 100
    }
}
