package com.renrovex.feature.telepresence.conference

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.ui.TeleVolumeView
import com.renrovex.common.ui.notification.NotificationAnimationListener
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.conference.touch.TouchListener
import com.renrovex.feature.telepresence.locations.NewLocationDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_conference.*
import timber.log.Timber

class ConferenceFragment : BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(),
    ConferenceFragmentContract.View, LocationsAdapter.LocationsListener, OnTouchEventListener {

    companion object {
        private const val LOCAL_VIDEO_PADDING = 50f
        private const val VIDEO_PAUSE_ALPHA = 0.6f
        private const val STATUS_BAR_HEIGHT = "statusBarHeight"
        private const val PAUSE_DURATION = 700L
        const val AVATAR_PLACEHOLDER_FILE_NAME = "avatarPlaceholder"
        const val TAG = "ConferenceFragment"

        /**
         * The STATUS_BAR_HEIGHT key must stay an Int, because startLocalViewAnimation reads it
         * back with requireArguments().getInt.
         */
        fun newInstance(callDetails: CallDetails, statusBarHeight: Int, newTask: Boolean): ConferenceFragment {
            return ConferenceFragment().apply {
                val args = bundleOf(
                    Pair("callDetails", callDetails),
                    Pair("newTask", newTask),
                    Pair(STATUS_BAR_HEIGHT, statusBarHeight)
                )
                this.arguments = args
            }
        }
    }

    enum class ViewState {
        MenuBtns, None, CallBtns, Locations, LocationsEdit, Move, Overlay, Transfer, ScreenShare
    }
    private var dragVideoListener: DragVideoListener? = null
    var animator: ValueAnimator? = null
    private var isAvatarAvailable = false
    private var originalMarginTop = 0
    private var reposeDialog: AlertDialog? = null
    var reposeFailedDialog: AlertDialog? = null
    var boundingRectLeft: Rect? = null
    private var newLocationDialog: NewLocationDialog? = null
    private var saveLocationDialog: AlertDialog? = null
    private var deleteLocationDialog: AlertDialog? = null
    private var patrolDialog: AlertDialog? = null
    private var isGoingToHomeBase = false
    private var touchListener: TouchListener? = null
    private var disableHint = false
    private var oldSkidEnable = true
    private var oldTemiEnable = true
    private var currentOverlayMsg = ""
    private var isDarkOverLayShown = false

    private val compositeDisposable = CompositeDisposable()
    private val viewStateRelay = PublishRelay.create<ViewState>()
    /**
     * Starts as CallBtns until applyVideoStartLayout picks the state for the call type.
     */
    private var currentViewState: ViewState = ViewState.CallBtns
    private var locationsAdapter: LocationsAdapter? = null
    private val generalNotificationsList = ArrayList<String>()
    /**
     * Starts disposed so the countdown can be checked or disposed before any countdown has run.
     */
    private var countdownDisposable: Disposable = Disposables.disposed()


    private fun startLocalViewAnimation(duration: Long) {
        ConferenceUiHelper.scaleLocalViewWidth(
            localVideoContainerLay,
            duration,
            presenter.isTemiCall()
        )


        Timber.d("Original margin top $originalMarginTop ${localVideoContainerLay.height * .25}")

        ConferenceUiHelper.scaleLocalViewHeight(
            localVideoContainerLay,
            duration,
            presenter.isTemiCall()
        )

        ConferenceUiHelper.setLocalViewMargins(
            localVideoContainerLay,
            LOCAL_VIDEO_PADDING,
            if (!presenter.isTemiCall()) requireArguments().getInt(STATUS_BAR_HEIGHT) else 0
        )
        initDragListener()
        // Waits 2 seconds, then allows dragging and reads localVideoContainerLay.height at that
        // moment, not when the scaling starts. The subscription is added to compositeDisposable,
        // so it is disposed with the rest.
        Single.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dragVideoListener?.allowTouch = true

                val originalYPos = LOCAL_VIDEO_PADDING + localVideoContainerLay.height
                Timber.d("Original y pos $originalYPos")

                // Places the countdown just below the local video. For example, padding 50 and a
                // height of 300 give 350, plus the countdown_layout_margin_top_to_local_video
                // dimension.
                originalMarginTop =
                    originalYPos.toInt() + resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_top_to_local_video)

                val params = countdownLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(
                    params.leftMargin,
                    originalMarginTop,
                    params.rightMargin,
                    params.bottomMargin
                )
                countdownLayout.requestLayout()

            }, { t -> Timber.e(t) })
            .addTo(compositeDisposable)
    }
    private fun animateSkidJoy(isAnimateIn: Boolean) {
        if (isAnimateIn) {
            compositeDisposable.add(
                ConferenceUiHelper.animateInUp(joystickView)
                    .subscribe()
            )
        } else {
            compositeDisposable.add(
                ConferenceUiHelper.animateOutDown(joystickView)
                    .subscribe()
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun configTouches() {
        // The touch listener is installed only for temi calls with an attached activity. The null
        // check is what keeps activity!! from throwing.
        if (presenter.isTemiCall() && activity != null) {
            touchListener = TouchListener(
                this,
                activity!!,
                presenter.getCameraDimens()
            )
            conferenceLayout.setOnTouchListener(touchListener)
        }
        conferenceLayout.setFocusableInTouchMode(true)

    }

    private fun dismissReposeDialogIfShowing() {
         // Dismisses only a dialog that is showing. A null dialog is ignored.
         reposeDialog?.apply {
             if(isShowing) dismiss()
         }
    }

    private fun displayBatteryInfo(batteryStr: String, res: Int) {
        batteryTxt.apply {
            text = batteryStr
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, res, 0
            )
        }
    }

    private fun enableSkidJoyBtn(isAllowControl: Boolean, oldSkidEnable: Boolean) {
        if (presenter.isTemiCall()) {
            UiUtils.setVisibility(if (isAllowControl) View.VISIBLE else View.GONE, joystickView)
            // Visibility follows the isAllowControl argument, while click enablement follows
            // presenter.isAllowControl() and oldSkidEnable. The passed oldSkidEnable is stored for
            // later calls.
            enableSkidJoyClick(presenter.isAllowControl() and oldSkidEnable)
            this.oldSkidEnable = oldSkidEnable
        }
    }

    private fun enableSkidJoyClick(isEnabled: Boolean) {
        if (presenter.isTemiCall()) {
            joystickView.apply {
                // The joystick is enabled only if isOkToReverse() also holds. Alpha follows
                // isEnabled alone, so it can be fully opaque while disabled.
                setEnabled(if (isEnabled) isOkToReverse() else false)
                alpha = if (isEnabled) 1.0f else 0.35f
            }
        }
    }

    /**
     * Each read builds a new listener. Both callbacks report the current notification count.
     */
    private val notificationListener: NotificationAnimationListener
        get() = object : NotificationAnimationListener {
            override fun onAnimationEnd() {
                dragVideoListener?.setIsNotificationVisible(generalNotificationsList.size)
            }

            override fun onAnimationStart() {
                dragVideoListener?.setIsNotificationVisible(generalNotificationsList.size)
            }
        }

    private fun handleGeneralNotificationsVisibility(isLock: Boolean) {
        // Both notification views get the same visibility: gone when locked, visible otherwise.
        generalNotificationView.setVisibility(if (isLock) View.GONE else View.VISIBLE)
        secondaryNotificationView.setVisibility(if (!isLock) View.VISIBLE else View.GONE)
    }

    private fun applyVideoStartLayout(forceInvisible: Boolean) {
        UiUtils.setVisibility(View.VISIBLE, muteMicBtn, pauseVideoBtn, endCallBtn, toggleCameraBtn)
        UiUtils.setVisibility(
            View.GONE,
            callStatusLay,
            callActionInSecondPlaceTxt,
            nameOnFirstPlaceTxt
        )
        // Buttons are swapped only when the current state matches the call type. Other states keep
        // their visibility.
        if (forceInvisible) {
            if (presenter.isTemiCall() && isViewState(ViewState.MenuBtns)) {
                UiUtils.setVisibility(View.VISIBLE, callMenuBtn, locationsBtn)
                UiUtils.setVisibility(View.GONE, callBtnsLay)
            } else if (!presenter.isTemiCall() && isViewState(ViewState.CallBtns)) {
                UiUtils.setVisibility(View.GONE, callMenuBtn, locationsBtn)
                UiUtils.setVisibility(View.VISIBLE, callBtnsLay)
            }
            ConferenceUiHelper.setGoneWhenTrue(hintTxt, !presenter.isTemiCall())
            if (presenter.isTemiCall()) {
                setupSkidJoy()
            }
            teleVolumeView.volumeChangeListener = object : TeleVolumeView.VolumeChangeListener {
                override fun onVolumeChange(volume: Float) {
                    // The presenter returns one fader per volume change, and null entries are
                    // skipped.
                    for (fader in presenter.onVolumeChange(volume)) {
                        fader?.start()
                    }
                }
            }
        } else {
            if (isViewState(ViewState.CallBtns) && presenter.isTemiCall()) {
                handleScreenDismissTaps()
            } else {
                callBtnsLay.setVisibility(View.INVISIBLE)
            }
            // Only this branch resets currentViewState: MenuBtns for temi calls, CallBtns
            // otherwise.
            currentViewState = if (presenter.isTemiCall()) ViewState.MenuBtns else ViewState.CallBtns
        }
    }

    private fun applyNetworkResumeLayout() {
        UiUtils.setEnabled(true, muteMicBtn, toggleCameraBtn, pauseVideoBtn)
    }

    private fun handleNoLocationMessage(
        isDisplayingLocations: Boolean
    ) {
        noLocationsTxt.setVisibility(
            if (isDisplayingLocations) {
                // Two or fewer adapter items count as no locations. locationsAdapter is read only
                // when locations are displayed, and it must be set by then or !! throws.
                if (locationsAdapter!!.getItemCount() <= 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        )
        noLocationsHintTxt.setVisibility(
            if (isDisplayingLocations) {
                if (locationsAdapter!!.getItemCount() <= 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }
        )
    }

    private fun applyReconnectingLayout() {
        // This is the inverse of applyNetworkResumeLayout and disables the same three buttons.
        UiUtils.setEnabled(false, muteMicBtn, toggleCameraBtn, pauseVideoBtn)
    }
}
