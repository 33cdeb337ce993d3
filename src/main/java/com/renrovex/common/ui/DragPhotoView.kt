package com.renrovex.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.github.chrisbanes.photoview.PhotoView
import kotlin.math.abs
import kotlin.math.min

/**
 * The gallery's photo view: a vertical drag of the unzoomed photo moves and shrinks it; released
 * far enough it tells its exit listener (translation x/y and size), otherwise it springs back.
 * The y-change listener hears false when a drag starts and true when the photo is back in place.
 * A tap still reaches the click listener.
 */
class DragPhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PhotoView(context, attrs, defStyle) {

    fun interface OnExitListener {
        fun onExit(view: DragPhotoView, x: Float, y: Float, w: Float, h: Float)
    }

    fun interface OnYChangeListener {
        fun onYChange(shown: Boolean)
    }

    private var exitListener: OnExitListener? = null
    private var yChangeListener: OnYChangeListener? = null

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val exitDistance = EXIT_DISTANCE_DP * resources.displayMetrics.density

    private var downX = 0f
    private var downY = 0f
    private var dragging = false
    private var springingBack = false

    fun setOnExitListener(listener: OnExitListener?) {
        exitListener = listener
    }

    fun setOnYChangeListener(listener: OnYChangeListener?) {
        yChangeListener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging && (scale > 1f || event.pointerCount > 1)) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (springingBack) {
                    // Take the photo over where the spring-back left it.
                    springingBack = false
                    animate().cancel()
                    downX = event.rawX - translationX
                    downY = event.rawY - translationY
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (!dragging && abs(dy) > touchSlop && abs(dy) > abs(dx)) {
                    dragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                    // The press the view saw so far is no tap any more.
                    val cancel = MotionEvent.obtain(event)
                    cancel.action = MotionEvent.ACTION_CANCEL
                    super.onTouchEvent(cancel)
                    cancel.recycle()
                    yChangeListener?.onYChange(false)
                }
                if (dragging) {
                    translationX = dx
                    translationY = dy
                    val fraction = if (height > 0) min(abs(dy) / height, 1f) else 0f
                    val shrink = 1f - fraction * (1f - MIN_SCALE)
                    scaleX = shrink
                    scaleY = shrink
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    val listener = exitListener
                    if (event.actionMasked == MotionEvent.ACTION_UP && abs(translationY) > exitDistance && listener != null) {
                        listener.onExit(this, translationX, translationY, width.toFloat(), height.toFloat())
                    } else {
                        springingBack = true
                        animate()
                            .translationX(0f)
                            .translationY(0f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .withEndAction {
                                springingBack = false
                                yChangeListener?.onYChange(true)
                            }
                            .start()
                    }
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val EXIT_DISTANCE_DP = 120f
        private const val MIN_SCALE = 0.5f
    }
}
