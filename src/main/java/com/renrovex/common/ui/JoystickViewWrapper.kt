/*
 * Wraps an inflated joystick layout with four arrow touch areas that, while held, repeatedly
 * report a fixed angle and speed to an OnMoveListener, then report a stop with angle and speed 0.
 * The container also sees every touch through dispatchTouchEvent: a touch down grows the joystick
 * and reveals the arrows, and a touch up schedules them to collapse again after five seconds. Each
 * arrow gets its own BtnOnTouchListener, but all four share one MutableObject and one
 * AtomicInteger, so only the first arrow pressed drives movement until it is released. The arrows
 * react only after setOnMoveListener is called, because that call attaches their listeners.
 */
package com.renrovex.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovex.R
import com.renrovex.common.utils.AnimUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

class JoystickViewWrapper(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    /**
     * Shared by all four arrow listeners and holds the arrow image currently being pressed, or
     * null when none is, so an arrow pressed while another is held is ignored.
     */
    private val pressedView = MutableObject(null)
    var moveListener: OnMoveListener? = null
    var disposable: Disposable? = null
    var joystickView: View? = null
    /**
     * Counts the 50 ms move ticks of the current press; it is reset on each accepted press and
     * read on release to decide whether to stop at once or keep moving.
     */
    var moveCount = AtomicInteger(0)

    /**
     * Pixel sizes applied to both the width and the height of the joystick view when collapsed and
     * when expanded; initView sets them from 18 dp and 85 dp.
     */
    private var collapsedSize = 0
    private var expandedSize = 0

    //We show/hide the arrow buttons on ACTION_DOWN / ACTION_UP events
    private val collapseArrow: () -> Unit = {
        collapseArrow()
        setArrowBtnsEnabled(false)
    }

    /**
     * Declared after the fields it fills, so the size initializers of 0 run first and initView
     * then overwrites them, not the other way round.
     */
    init {
        initView(context)
    }

    private fun setArrowBtnsEnabled(enabled: Boolean) {
        findViewById<ImageView>(R.id.upBtn).isEnabled = enabled
        findViewById<ImageView>(R.id.rightBtn).isEnabled = enabled
        findViewById<ImageView>(R.id.downBtn).isEnabled = enabled
        findViewById<ImageView>(R.id.leftBtn).isEnabled = enabled
    }

    /**
     * Each listener receives moveListener and disposable as they are at this call, so a listener
     * changed later takes effect only through another call here. The angles are 90 for up, 360 for
     * right, 270 for down and 180 for left.
     */
    private fun attachTouchListeners() {
        val btn = findViewById<ImageView>(R.id.upArea)
        val btnPressed = findViewById<ImageView>(R.id.upBtn)
        btn.setOnTouchListener(
            BtnOnTouchListener(
                90,
                btnPressed,
                disposable,
                moveListener,
                R.drawable.btn_up_pressed,
                R.drawable.btn_up,
                pressedView,
                moveCount
            )
        )

        val btn2 = findViewById<ImageView>(R.id.rightArea)
        val btnPressed2 = findViewById<ImageView>(R.id.rightBtn)
        btn2.setOnTouchListener(
            BtnOnTouchListener(
                360,
                btnPressed2,
                disposable,
                moveListener,
                R.drawable.btn_right_pressed,
                R.drawable.btn_right,
                pressedView,
                moveCount
            )
        )

        val btn3 = findViewById<ImageView>(R.id.downArea)
        val btnPressed3 = findViewById<ImageView>(R.id.downBtn)
        btn3.setOnTouchListener(
            BtnOnTouchListener(
                270,
                btnPressed3,
                disposable,
                moveListener,
                R.drawable.btn_down_pressed,
                R.drawable.btn_down,
                pressedView,
                moveCount
            )
        )

        val btn4 = findViewById<ImageView>(R.id.leftArea)
        val btnPressed4 = findViewById<ImageView>(R.id.leftBtn)
        btn4.setOnTouchListener(
            BtnOnTouchListener(
                180,
                btnPressed4,
                disposable,
                moveListener,
                R.drawable.btn_left_pressed,
                R.drawable.btn_left,
                pressedView,
                moveCount
            )
        )
    }

    /**
     * Children handle the event first, then it always goes to onTouchEvent as well, so expand and
     * collapse still happen when an arrow area consumes the touch; the children's result is
     * discarded.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        super.dispatchTouchEvent(event)
        return onTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                // While disabled, a touch down is consumed without expanding the arrows.
                if (!isEnabled) return true
                // Token 2 matches the token used to post the delayed collapse, so a new touch
                // cancels a pending collapse before expanding again.
                findViewById<View>(R.id.joystick).handler.removeCallbacksAndMessages(2)
                animateArrowsOut()
                setArrowBtnsEnabled(true)
            }
            if (it.action == MotionEvent.ACTION_UP) {
                // The collapse runs five seconds after release unless another touch down removes
                // it first.
                findViewById<View>(R.id.joystick).handler.postAtTime({ collapseArrow.invoke() }, 2, SystemClock.uptimeMillis() + 5000)
            }
        }
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Keeps the inflated child in step with this container; onTouchEvent reads isEnabled only
        // on touch down.
        joystickView?.isEnabled = enabled
    }

    fun setOnMoveListener(listener: OnMoveListener) {
        moveListener = listener
        attachTouchListeners()
    }

    /**
     * Shrinks the joystick from its current height to collapsedSize over 200 ms and keeps it
     * square. It fades and scales down the four arrow images and disables the four touch areas so
     * they stop sending moves.
     */
    fun animateArrowsIn() {
        AnimUtils.animateValue(findViewById<View>(R.id.joystick).height, collapsedSize, 200L) { height ->
            val layoutParams = findViewById<View>(R.id.joystick).layoutParams
            layoutParams.height = height
            layoutParams.width = height
            findViewById<View>(R.id.joystick).layoutParams = layoutParams
        }
        AnimUtils.fadeOut(
            200L, findViewById(R.id.upBtn), findViewById(R.id.rightBtn),
            findViewById(R.id.downBtn), findViewById(R.id.leftBtn)
        )
        ConferenceUiHelper.animateSmall(
            10f, findViewById(R.id.upBtn), findViewById(R.id.rightBtn),
            findViewById(R.id.downBtn), findViewById(R.id.leftBtn)
        )
        UiUtils.setViewsEnabled(false, findViewById(R.id.upArea), findViewById(R.id.rightArea), findViewById(R.id.downArea), findViewById(R.id.leftArea))
    }

    /**
     * Mirror of animateArrowsIn: grows the joystick to expandedSize, shows the arrows and enables
     * the touch areas.
     */
    fun animateArrowsOut() {
        AnimUtils.animateValue(findViewById<View>(R.id.joystick).height, expandedSize, 200L) { height ->
            val layoutParams = findViewById<View>(R.id.joystick).layoutParams
            layoutParams.height = height
            layoutParams.width = height
            findViewById<View>(R.id.joystick).layoutParams = layoutParams
        }
        AnimUtils.fadeIn(
            200L, findViewById(R.id.upBtn), findViewById(R.id.rightBtn),
            findViewById(R.id.downBtn), findViewById(R.id.leftBtn)
        )
        ConferenceUiHelper.animateLarge(
            10f, findViewById(R.id.upBtn), findViewById(R.id.rightBtn),
            findViewById(R.id.downBtn), findViewById(R.id.leftBtn)
        )
        UiUtils.setViewsEnabled(true, findViewById(R.id.upArea), findViewById(R.id.rightArea), findViewById(R.id.downArea), findViewById(R.id.leftArea))
    }

    fun collapseArrow() {
        animateArrowsIn()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initView(context: Context?) {
        // Inflated without a parent, so it is given MATCH_PARENT params explicitly when added.
        val view = LayoutInflater.from(context).inflate(R.layout.joystick_view, null)

        joystickView = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        collapsedSize = UiUtils.dpToPx(getContext(), 18f)
        expandedSize = UiUtils.dpToPx(getContext(), 85f)
    }

    interface OnMoveListener {
        fun onMove(angle: Int, speed: Int)
    }

    interface JoystickTouchListener {
        fun onJoystickTouch(event: MotionEvent)
    }

    /**
     * Mutable holder that lets the four listeners share one pressed-button reference.
     */
    class MutableObject(var value: Any?)
    /**
     * Turns presses on one arrow area into onMove calls at speed 100 every 50 ms on the main
     * thread, and swaps the arrow image between its pressed and normal drawables.
     */
    class BtnOnTouchListener(
        private val direction: Int, private val button: ImageView,
        private var timer: Disposable?,
        private val listener: OnMoveListener?,
        private val pressedImage: Int,
        private val normalImage: Int,
        private val pressedView: MutableObject,
        private val moveCount: AtomicInteger
    ) : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent): Boolean {

            Timber.d("btnIsPressed.value - ${pressedView.value}, event -${event.action}")
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Accepts the press only when no arrow is held. It resets moveCount and replaces
                // any timer still running from this arrow, including the follow-up of an earlier
                // short press.
                if (pressedView.value == null) {
                    button.setImageResource(pressedImage)

                    moveCount.set(0)
                    timer?.dispose()
                    timer = Flowable.interval(50, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            listener?.onMove(direction, 100)
                            moveCount.incrementAndGet()
                        }
                    pressedView.value = button
                }
            }
            // Only the arrow that claimed pressedView handles release or cancel.
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                if (pressedView.value == button) {
                    button.setImageResource(normalImage)
                    timer?.dispose()

                    // A press yields at least moveThreshold ticks: 20, about one second, for up
                    // and down, and 30 for left and right.
                    val moveThreshold = when (direction) {
                        90,270 -> 20
                        else -> 30
                    }
                    // Example: if up is held for 8 ticks, 8 <= 20, so 12 more ticks of onMove(90,
                    // 100) follow at 50 ms and count emits 12. These ticks do not increment
                    // moveCount, so 12 >= 20 - 8 holds and onMove(0, 0) is sent. If up is held for
                    // 25 ticks, the stop is sent at once.
                    if (moveCount.get() > moveThreshold) {
                        listener?.onMove(0, 0)
                    } else {
                        timer = Flowable.interval(50, TimeUnit.MILLISECONDS)
                            .take((moveThreshold - moveCount.get()).toLong()).observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                listener?.onMove(direction, 100)
                            }.count()
                            .subscribe(
                                {
                                    if (it >= moveThreshold - moveCount.get()) {
                                        listener?.onMove(0, 0)
                                    }
                                }, {

                                }
                            )
                    }


                    // Cleared at release, so this arrow's follow-up timer can still be running
                    // while another arrow claims the press.
                    pressedView.value = null
                }
            }
            return true
        }

    }
}
