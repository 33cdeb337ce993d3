package com.renrovex.feature.telepresence.conference

import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.renrovex.R
import com.renrovex.common.ui.JoystickViewWrapper
import com.renrovex.common.ui.RoboIconBtnView
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.WindowUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.ConferencePresenter.HINT
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.conference.touch.TouchListener
import com.renrovex.temimessaging.LocationInfo
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ConferenceFragment : BaseMvpFragment<ConferenceFragmentContract.View,
        ConferenceFragmentContract.Presenter>(), ConferenceFragmentContract.View,
        LocationsAdapter.LocationsListener, OnTouchEventListener {

    companion object {
        private const val ARG_CALL_DETAILS = "callDetails"
        private const val ARG_NEW_TASK = "newTask"
        private const val ARG_STATUS_BAR_HEIGHT = "statusBarHeight"

        fun newInstance(callDetails: CallDetails, statusBarHeight: Int, newTask: Boolean) =
            ConferenceFragment().apply {
                arguments =
                    bundleOf(ARG_CALL_DETAILS to callDetails, ARG_STATUS_BAR_HEIGHT to statusBarHeight, ARG_NEW_TASK to newTask)
            }
    }

    private var disableHint: Boolean = false

    private val compositeDisposable = CompositeDisposable()

    private var currentViewState: ViewState? = null
    private var touchListener: TouchListener? = null
    private var originalMarginTop: Int = 0
    private var locationsAdapter: LocationsAdapter? = null
    private var dragVideoListener: DragVideoListener? = null

    var boundingRectLeft: Rect? = null
    var animator: ValueAnimator? = null


    private var oldTemiEnable = true

    /**
     * Moves the countdown layout vertically to suit which overlay is showing, and horizontally out
     * of a left display cutout. The full-screen call buttons take priority over the location
     * options.
     */
    private fun setCountDownPosition() {
        val isTemiFullScreen =
            requireView().findViewById<LinearLayout>(R.id.callBtnsLay).isEnabled && requireView().findViewById<View>(R.id.callBtnsLay).visibility == VISIBLE
        val isLocationsVisible =
            requireView().findViewById<View>(R.id.btnLocationOptions).visibility == VISIBLE
        Timber.d("Layout callBtnsLay: $isTemiFullScreen btnLocationOptions: $isLocationsVisible")
        val targetAlpha: Int
        val targetTopMargin: Int
        val duration: Long

        when {
            // The call buttons cover the top, so the countdown drops below the status bar and is
            // drawn faint (alpha 59 of 255).
            isTemiFullScreen -> {
                targetAlpha = 59
                duration = 500
                targetTopMargin =
                    originalMarginTop + (activity as CallActivity).presenter.getStatusBarHeight()
            }

            // With location options shown, the countdown is fully opaque and uses its own top
            // margin dimension.
            requireView().findViewById<View>(R.id.btnLocationOptions).visibility == VISIBLE -> {
                targetAlpha = 255
                duration = 200
                targetTopMargin =
                    resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_top_with_locations)
            }

            else -> {
                targetAlpha = 59
                targetTopMargin = originalMarginTop
                // The longer 500 ms duration matches the case where the call buttons are visible
                // but disabled.
                duration =
                    if (requireView().findViewById<View>(R.id.callBtnsLay).visibility == VISIBLE) 500 else 200
            }
        }

        var targetLeftMargin = resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_left)
        // The cutout rect is looked up only once, on API 29 and above, and then cached. Older
        // devices skip the cutout handling.
        if (boundingRectLeft == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val window = view?.findViewById<LinearLayout>(R.id.countdownLay)?.rootView?.rootWindowInsets
            boundingRectLeft =
                window?.displayCutout?.boundingRectLeft
        }
        if (boundingRectLeft != null) {
            val drawing = Rect()
            requireView().findViewById<LinearLayout>(R.id.countdownLay).getGlobalVisibleRect(drawing)
            val top = drawing.top
            // The intersection is tested where the layout will end up, not where it is now. This
            // way the cutout is avoided after the move.
            drawing.offsetTo(drawing.left, targetTopMargin)
            val intersect2 = Rect.intersects(boundingRectLeft!!, drawing)
            Timber.d("intersect 2 ? = $intersect2 drawing rect $drawing, top $top, marginTop $targetTopMargin, boundingRectLeft $boundingRectLeft")
            // If it overlaps, the layout starts past the cutout's right edge plus half the usual
            // margin. For example, a cutout right edge of 120 and a margin of 32 give 136.
            targetLeftMargin =
                if (intersect2) boundingRectLeft!!.right + resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_left) / 2 else resources.getDimensionPixelSize(
                    R.dimen.countdown_layout_margin_left
                )
            Timber.i("Margin left 1 $targetLeftMargin")
        }
        val background = requireView().findViewById<LinearLayout>(R.id.countdownLay)
        background.background.alpha = targetAlpha
        // The animation starts from the current top margin, so repeated calls continue smoothly
        // from wherever the layout sits.
        animator = ValueAnimator.ofInt(
            (background.layoutParams as ViewGroup.MarginLayoutParams).topMargin,
            targetTopMargin
        )

        animator?.apply {
            addUpdateListener {
                // Skips updates once the fragment is detached, because requireView below would
                // throw.
                if (isDetached) {
                    return@addUpdateListener
                }
                val animatedValue = it.animatedValue as Int
                val layout = requireView().findViewById<LinearLayout>(R.id.countdownLay)
                val layoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
                // Only the left and top margins change. The right and bottom margins are kept.
                layoutParams.setMargins(
                    targetLeftMargin, animatedValue, layoutParams.rightMargin, layoutParams.bottomMargin
                )
                layout.requestLayout()
            }
            this.duration = duration
            start()
        }
    }

    private fun setTemiBtnEnable(enable: Boolean) {
        val btnTemi = requireView().findViewById<RoboIconBtnView>(R.id.temiBtn)
        btnTemi.isEnabled = (presenter.isAllowControl() && enable)
        // Stores the requested state even when the presenter forbids control, so it can be
        // reapplied once control is allowed.
        oldTemiEnable = enable
    }

    private fun setupJoystick() {
        // Rx to only show the feature after a delay
        Flowable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            // The view may already be gone if the call ended before the timer fired
            .filter { view?.findViewById<JoystickViewWrapper>(R.id.joystickView) != null }
            .subscribe {
                // Show the view
                requireView().findViewById<JoystickViewWrapper>(R.id.joystickView).visibility = VISIBLE
            }.addTo(compositeDisposable)


        requireView().findViewById<JoystickViewWrapper>(R.id.joystickView).setOnMoveListener(object :
            JoystickViewWrapper.OnMoveListener {
            override fun onMove(angle: Int, strength: Int) {
                presenter.onSkidJoyMotion(angle, strength)
            }
        })
        // Returning false leaves the event unconsumed, so the joystick still handles the drag.
        requireView().findViewById<JoystickViewWrapper>(R.id.joystickView).setOnTouchListener { v, event ->
            // Handle touch down event
            if (event.action == MotionEvent.ACTION_DOWN && !isViewState(ViewState.MenuBtns)) {
                handleScreenDismissTaps()
            }
            if(presenter.currentHint() == HINT.HINT_HOLD){
                hideHint(true)
            }
            false
        }

    }

    private fun setupSkidJoy() {
        // skidjoy
        setupJoystick()
    }

    private fun shouldEnableTouches(): Boolean {
        return presenter.isTemiCall() && touchListener != null;
    }

    private fun shouldPresentLocationList(locations: List<LocationInfo>?): Boolean {
        // A null or empty list never shows the list. A non-temi call or a missing touch listener
        // doesn't show it either.
        return !locations.isNullOrEmpty() && shouldEnableTouches()
    }

    /**
     * The argument is ignored. Any call dismisses the battery notification.
     */
    private fun dismissBatteryInfo(ignored: Long?) {
        dismissGeneralNotification("base.event.battery.info")
    }


    private fun logBatteryError(error: Throwable) {
        Timber.e(error)
    }

    private fun showCallBtnsLay(showMenu: Boolean) {
        val btnCallBtnsLay = requireView().findViewById<LinearLayout>(R.id.callBtnsLay)
        btnCallBtnsLay.isEnabled = showMenu
        dragVideoListener?.onMenuVisibilityChanged(
            requireView()
                .findViewById(R.id.pipContainer), showMenu
        )
        if (showMenu) {
            WindowUtils.setFullscreen(true, requireActivity())
            UiUtils.setViewsVisibility(View.VISIBLE, btnCallBtnsLay)

            // The view state becomes CallBtns only after the show animation completes.
            ConferenceUiHelper.animateInUp(
                requireView().findViewById<View>(R.id.callBtnsLay)
            ).subscribe(
                { currentViewState = ViewState.CallBtns },
                { Timber.e(it) }
            )
                .let(compositeDisposable::add)

        } else {
            WindowUtils.setFullscreen(false, requireActivity())
            ConferenceUiHelper.animateOutDown(
                requireView().findViewById<View>(R.id.callBtnsLay)
            ).subscribe(
                {
                    // For temi calls the state stays unchanged when the buttons hide.
                    if (!presenter.isTemiCall()) {
                        currentViewState = ViewState.None
                    }
                },
                { Timber.e(it) }
            )
                .let(compositeDisposable::add)
        }
    }

    private fun showHintOnFragment(hint: HINT) {
        // This stays true until the hint sequence completes.
        disableHint = true

        val disposable = ConferenceUiHelper.showHint(
            requireView().findViewById<TextView>(R.id.hintTxt),
            requireContext(),
            hint
        )
            .subscribe(
                {
                    disableHint = false
                },
                {}
            )
        disposable.addTo(compositeDisposable)
    }

    private fun applyIncomingView() {
        UiUtils.setViewsVisibility(View.VISIBLE, requireView().findViewById<LinearLayout>(R.id.incomingLay))
        UiUtils.setViewsVisibility(View.GONE, requireView().findViewById<RoboIconBtnView>(R.id.hangUp))
        requireView().findViewById<TextView>(R.id.countdownTxt).setText(R.string.incoming_call)
    }

    private fun addLocalVideoControl(localVideoControl: View) {
        var originalView: View?
        val dragLayout = requireView().findViewById<FrameLayout>(R.id.pipContainer)
        if (dragLayout.childCount > 0) {
            originalView =
                requireView().findViewById<FrameLayout>(R.id.pipContainer).getChildAt(0)
            // The pipLocalVgsv view is kept in place. Any other first child is replaced by the new
            // control at index 0.
            if (originalView != requireView().findViewById<View>(R.id.pipLocalVgsv)) {
                requireView().findViewById<FrameLayout>(R.id.pipContainer).removeViewAt(0)
            }
            requireView().findViewById<FrameLayout>(R.id.pipContainer)
                .addView(localVideoControl, 0)
        } else {
            // An empty container gets no control added.
            Timber.w("localVideoControl is null")
        }
    }

    /**
     * locationsAdapter must already be set, or the !! throws.
     */
    private fun showLocationOptions() {
        if (isCurrentHint(HINT.HINT_SETTINGS)) {
            hideHint(false)
        }
        (activity as CallActivity).showLocationOptions(
            locationsAdapter!!.itemCount - 2, presenter.getPeerId(),
            presenter.isAllowEdit()
        )

        UiUtils.setViewsVisibility(
            View.GONE,
            requireView().findViewById<View>(R.id.remoteVideoDarkOverlay),
            requireView().findViewById<View>(R.id.locationsListRecyclerView)
        )

        // A set or delete hint is hidden only while it is actually visible.
        if ((isCurrentHint(HINT.HINT_SET) || isCurrentHint(HINT.HINT_DELETE))
            && requireView().findViewById<TextView>(R.id.hintTxt).visibility == VISIBLE
        ) {
            hideHint(false, true, true)
        }
    }

    enum class ViewState {
        MenuBtns,
        None,
        CallBtns,
        Locations,
        LocationsEdit,
        Move,
        Overlay,
        Transfer,
        ScreenShare
    }
}
