/*
 * Round icon button built from an inflated layout whose three inner views all send their touches
 * to this view's onTouch. A touch down shows a pressed overlay and reports state 0. A touch up
 * hides the overlay, reports state 1 and runs the click callback. The callback can be kept,
 * dropped after one click, or dropped on every release.
 */
package com.renrovex.common.ui

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.renrovex.R

class RoboIconBtnView(context: Context, attrs: AttributeSet) :
    RelativeLayout(context, attrs),
    View.OnTouchListener {

    /**
     * Set on touch down and required on touch up before a click runs, so a cancelled touch
     * produces no click.
     */
    private var isPressed = false
    private var clickOnce = false
    private var clearOnRelease = false
    private var touchListener: OnTouchListener? = null
    private var clickListener: (() -> Unit)? = null

    interface OnTouchListener {
        fun onButtonState(view: View, state: Int)
    }

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        val view = LayoutInflater.from(context).inflate(R.layout.robo_icon_btn_view, null)
        addView(view)
        findViewById<ImageView>(R.id.iconImage).setOnTouchListener(this)
        findViewById<ImageView>(R.id.pressedOverlay).setOnTouchListener(this)
        findViewById<RelativeLayout>(R.id.btnLayout).setOnTouchListener(this)
        // Styled attributes are skipped in the layout editor preview.
        if (attrs != null && !view.isInEditMode()) {
            val a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.RoboIconBtnView,
                0, 0
            )
            // Values are read by index into the RoboIconBtnView styleable array: 0 is the oval
            // background color, 3 the icon and 2 clearOnRelease.
            val bgColor = a.getColor(0, -0x1000000)
            val shape = ShapeDrawable(OvalShape())
            shape.paint.color = bgColor
            background = shape

            val icon = a.getDrawable(3)
            if (icon != null) {
                val iv = findViewById<ImageView>(R.id.iconImage)
                iv.setImageDrawable(icon)
            }
            clearOnRelease = a.getBoolean(2, false)
            a.recycle()
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) return false
        // While disabled, every event is consumed without changing state or notifying anyone.
        if (isEnabled) when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                findViewById<ImageView>(R.id.pressedOverlay).visibility = View.VISIBLE
                if (touchListener != null) touchListener!!.onButtonState(this, 0)
            }
            MotionEvent.ACTION_UP -> {
                findViewById<ImageView>(R.id.pressedOverlay).visibility = View.INVISIBLE
                // State 1 and the click are reported only when a click listener is set and a touch
                // down came first.
                if (clickListener != null && isPressed) {
                    isPressed = false
                    if (touchListener != null) touchListener!!.onButtonState(this, 1)
                    clickListener?.invoke()
                    // clickOnce is set by setClickListenerOnce and cleared by setClickListener.
                    if (clickOnce) {
                        clickListener = null
                    }
                }
                // Clears the listener on any release, whether or not a click ran.
                if (clearOnRelease) clickListener = null
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancel hides the overlay but reports no button state to touchListener.
                isPressed = false
                findViewById<ImageView>(R.id.pressedOverlay).visibility = View.INVISIBLE
            }
        }
        return true
    }

    fun setClickListener(method: () -> Unit) {
        clickOnce = false
        clickListener = method
    }

    fun setClickListenerOnce(method: () -> Unit) {
        clickOnce = true
        clickListener = method

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<ImageView>(R.id.iconImage).isEnabled = enabled
        findViewById<ImageView>(R.id.pressedOverlay).isEnabled = enabled
    }

    fun setTouchListener(touchListener: OnTouchListener) {
        this.touchListener = touchListener
    }
}
