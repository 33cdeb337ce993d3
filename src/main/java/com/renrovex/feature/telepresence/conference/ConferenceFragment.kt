package com.renrovex.feature.telepresence.conference

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.JoystickViewWrapper
import com.renrovex.common.ui.RoboIconBtnView
import com.renrovex.common.ui.TeleVolumeView
import com.renrovex.common.ui.notification.NavigationNotificationView
import com.renrovex.common.ui.notification.NotificationAnimationListener
import com.renrovex.common.ui.notification.NotificationView
import com.renrovex.common.utils.AnimUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.WindowUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.requests.FollowRequest
import com.renrovex.data.launcherconnection.model.requests.LookAtXYRequest
import com.renrovex.data.launcherconnection.model.requests.MoveByXYRequest
import com.renrovex.data.launcherconnection.model.requests.PatrolRequest
import com.renrovex.data.launcherconnection.model.requests.SwitchCameraRequest
import com.renrovex.data.launcherconnection.model.requests.TurnByRequest
import com.renrovex.data.launcherconnection.model.responses.BatteryInfoResponse
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.ConferenceFragment.ViewState.*
import com.renrovex.feature.telepresence.conference.ConferencePresenter.HINT
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.conference.touch.SingleTapView
import com.renrovex.feature.telepresence.conference.touch.TouchListener
import com.renrovex.feature.telepresence.conference.usernote.UserNoteActivity
import com.renrovex.feature.telepresence.locations.LocationsMenuFragment
import com.renrovex.feature.telepresence.locations.NewLocationDialog
import com.renrovex.feature.telepresence.locations.sort.SortCommand
import com.renrovex.temimessaging.LocationInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_conference.*
import timber.log.Timber

/**
 * Serves as the presenter's view and also receives the callbacks of LocationsAdapter and the
 * gesture callbacks of OnTouchEventListener, which TouchListener delivers only in temi calls.
 */
class ConferenceFragment : BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(),
    ConferenceFragmentContract.View, LocationsAdapter.LocationsListener, OnTouchEventListener {

    /**
     * The companion functions take the fragment as a parameter or receiver, so each one reaches
     * the views only through fragment.view and throws if the view has already been destroyed.
     */
    companion object {
        /**
         * Pixel padding for the local video view, also the base of the countdown's top margin in
         * startLocalViewAnimation: 50 plus a view height of 300 gives 350.
         */
        private const val LOCAL_VIDEO_PADDING = 50f
        /**
         * Same value as the end alpha of the dark overlay fade in applyOverlayMsg and the alpha
         * that disableAcceptUI applies.
         */
        private const val VIDEO_PAUSE_ALPHA = 0.6f
        /**
         * Argument key for the status bar height; it holds the same string as
         * ARG_STATUS_BAR_HEIGHT and the literal read in initDragListener, so all three reach the
         * same bundle entry.
         */
        private const val STATUS_BAR_HEIGHT = "statusBarHeight"
        /**
         * Matches the 700 ms literal used by both fades in applyOverlayMsg.
         */
        private const val PAUSE_DURATION = 700L
        /**
         * setLocalAvatar checks for this same text as a literal and treats any file whose name
         * contains it as having no real avatar.
         */
        const val AVATAR_PLACEHOLDER_FILE_NAME = "avatarPlaceholder"
        const val TAG = "ConferenceFragment"

        /**
         * Puts the parcelable call details, the newTask flag and the status bar height into the
         * arguments under the keys read later: onViewCreated reads callDetails, onCallAccepted and
         * closeView read newTask, and the layout code reads statusBarHeight.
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

        private const val ARG_CALL_DETAILS = "callDetails"

        private const val ARG_NEW_TASK = "newTask"

        private const val ARG_STATUS_BAR_HEIGHT = "statusBarHeight"

        /**
         * Inclusive test, so a tick equal to the limit still counts: limit 60 with tick 60 gives
         * true, tick 61 gives false.
         */
        private fun isWithinLimit(limit: Long, tick: Long) = tick <= limit

        /**
         * Plain difference with no clamping, so a tick past the limit yields a negative value:
         * limit 60 with tick 15 gives 45, with tick 70 gives -10.
         */
        private fun remainingTime(limit: Long, tick: Long) = limit - tick

        /**
         * The remote container being empty marks the first start of remote video. Only on that
         * first start does a non-temi call get the root click handler that toggles the call
         * buttons. On any later start the old remote view is removed, so the container keeps a
         * single child.
         */
        private fun onRemoteVideoStarted(fragment: ConferenceFragment, remoteVideoControl: View) {
            val firstTime = fragment.view?.findViewById<FrameLayout>(R.id.remoteVideoContainer)!!.childCount <= 0
            if (firstTime) {
                if (!fragment.presenter.isTemiCall) {
                    fragment.view?.findViewById<RelativeLayout>(R.id.rootLayout)!!.setOnClickListener {
                        fragment.handleScreenDismissTaps()
                    }
                }
            } else {
                // Removes the previous remote view before the new one is added, so a restarted
                // stream does not stack a second video view.
                fragment.view?.findViewById<FrameLayout>(R.id.remoteVideoContainer)!!.removeAllViews()
            }

            // Receives whether this is the first start; handleLayoutOnVideoStart posts the layout
            // work through runOnUiThread.
            fragment.handleLayoutOnVideoStart(firstTime)

            fragment.view?.findViewById<FrameLayout>(R.id.remoteVideoContainer)!!.addView(remoteVideoControl)

            // The video has resumed, so the pause text and the dark overlay laid over the remote
            // video are hidden.
            UiUtils.setViewsVisibility(
                View.GONE,
                fragment.view?.findViewById<View>(R.id.videoPausedTxt)!!,
                fragment.view?.findViewById<View>(R.id.remoteVideoDarkOverlay)!!
            )

            fragment.apply {
                // Clearing this flag lets showHint and the battery, drive and warning
                // notifications run again, since each of them returns early while it is true.
                isDarkOverLayShown = false
                touchListener?.allowTouches()
                enableMenu(true)
                // Location hints belong to the locations strip, so they are not restored over the
                // plain video screen.
                if (!isCurrentHintLocations())
                    showHint(presenter.currentHint())
            }
        }

        /**
         * Keeps the dialog in reposeFailedDialog so openReposeDialog can check whether it is still
         * showing.
         */
        private fun openReposeFailedDialog(fragment: ConferenceFragment) {
            fragment.reposeFailedDialog = ConferenceUiHelper.createConfirmDialog(
                fragment.requireContext(),
                R.string.dialog_message_repose_failed,
                R.string.ok,
                ReposeFailedListener(fragment)
            )
        }

        private fun openReposeDialog(fragment: ConferenceFragment) {
            val dialogThatNeedsShow = fragment.reposeFailedDialog

            // Comparing with true makes a null field count as not showing, so the repose-required
            // dialog is built when no failed dialog exists or it has been closed, and never on top
            // of a visible one.
            if (dialogThatNeedsShow?.isShowing != true) {
                fragment.reposeDialog = ConferenceUiHelper.createDialog(
                    fragment.requireContext(),
                    R.string.dialog_message_repose_required,
                    R.string.start,
                    ReposeRequiredListener(fragment),
                    R.string.dialog_title_repose_required,
                    false
                )
            }
        }

        /**
         * The value is the number of seconds left. With 125 it yields minutes 2 and seconds 125 -
         * 120 = 5, shown as 02:05. When it reaches 0 the time-up alert is shown and then the call
         * is ended with ENDED.
         */
        private fun showCountdown(fragment: ConferenceFragment, it: Long) {
            Timber.d("Interval $it")
            val minutes = TimeUnit.SECONDS.toMinutes(it)
            val seconds = TimeUnit.SECONDS.toSeconds(it) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))
            fragment.view?.findViewById<TextView>(R.id.countDownTxt)!!.text = fragment.getString(
                R.string.conference_count_down,
                String.format("%02d:%02d", minutes, seconds)
            )

            if (it == 0L) {
                Timber.d("Time is up")
                fragment.presenter.showTimeUpAlert()
                fragment.presenter.endCall(OutgoingCallState.ENDED)
            }
        }

        /**
         * The tick count is ignored; only the accepted flag is forwarded to stopDriveMode.
         */
        private fun onStopDriveModeTick(fragment: ConferenceFragment, accepted: Boolean, ticks: Long) =
            fragment.stopDriveMode(accepted)

        private fun logStopDriveModeError(error: Throwable) = Timber.e(error)

        /**
         * Stops any ringtone first, since closeView finishes the activity right after.
         */
        private fun ConferenceFragment.closeAfterNotification() {
            presenter.stopRingtoneIfNeeded()
            closeView()
        }

        /**
         * The adapter is null until onResume builds the list, and the null-safe call drops the
         * permissions in that case.
         */
        private fun ConferenceFragment.applyLocationsOptions(
            permittedForAddNote: Boolean,
            permitted: Boolean
        ) {
            locationsAdapter?.setPermissions(permittedForAddNote, permitted)
        }

        private fun logViewStateSubscriptionError(t: Throwable?) {
            Timber.d(t, "ViewStateSubscriptionError")
        }

        private fun logViewStateError(throwable: Throwable?) {
            Timber.e(throwable)
        }
    }

    /**
     * Transfer is a marker set while a change is being applied, and the view-state stream drops
     * every request while it is set. Overlay is never replaced by Transfer, so once in Overlay
     * later requests still pass.
     */
    enum class ViewState {
        MenuBtns, None, CallBtns, Locations, LocationsEdit, Move, Overlay, Transfer, ScreenShare
    }

    /**
     * Created in initDragListener only after the button bar has a real height; it stays null until
     * then, so every use goes through a null-safe call.
     */
    private var dragVideoListener: DragVideoListener? = null

    /**
     * Animates the countdown's top margin in setCountDownPosition; onDestroyView cancels it so no
     * update runs against a destroyed view.
     */
    var animator: ValueAnimator? = null

    /**
     * Set by setLocalAvatar; onPauseCameraClicked uses it to choose between the real avatar image
     * and the placeholder while the camera is paused.
     */
    private var isAvatarAvailable = false

    /**
     * Resting top margin of the countdown layout. initViews seeds it from the layout params, and
     * startLocalViewAnimation recomputes it two seconds after the local view is scaled.
     */
    private var originalMarginTop = 0

    private var reposeDialog: AlertDialog? = null

    /**
     * Kept so openReposeDialog can avoid opening its dialog while this one is showing.
     */
    var reposeFailedDialog: AlertDialog? = null

    /**
     * Left display-cutout rectangle, read once on Android Q and later in setCountDownPosition and
     * cached from then on; null means either no read yet or no left cutout.
     */
    var boundingRectLeft: Rect? = null

    /**
     * Assigned in initViews, so every method that touches the dialog must run after onViewCreated
     * or it throws.
     */
    private lateinit var newLocationDialog: NewLocationDialog

    private var saveLocationDialog: AlertDialog? = null

    private var deleteLocationDialog: AlertDialog? = null

    private var patrolDialog: AlertDialog? = null

    /**
     * Set by startDriveMode for drives that are not endless; while it is true, showMove also shows
     * the home-base end-call button, and hiding the move state resets it.
     */
    private var isGoingToHomeBase = false

    /**
     * Exists only in temi calls with an attached activity (see configTouches) and is cleared in
     * onDetach; shouldEnableTouches checks it for null.
     */
    private var touchListener: TouchListener? = null

    /**
     * True while a hint animation is running or after disableHintForTouch(true); showHint and the
     * animated path of hideHint both do nothing while it is set.
     */
    private var disableHint = false

    /**
     * Last enable value given to enableSkidJoyBtn; allowSkidJoy combines it with AND, so a later
     * allowSkidJoy(true) cannot enable the joystick once this is false.
     */
    private var oldSkidEnable = true

    /**
     * Last value given to setTemiBtnEnable; enableTemiBtnClick combines it with AND in the same
     * way.
     */
    private var oldTemiEnable = true

    /**
     * Last message handed to showOverlayMsg; handleNetworkResume acts only when it equals the
     * reconnecting text.
     */
    private var currentOverlayMsg = ""

    /**
     * Set while the dark overlay with a message covers the remote video; hints, battery status and
     * navigation notifications are suppressed meanwhile.
     */
    private var isDarkOverLayShown = false

    /**
     * Holds timers, animation subscriptions and the view-state subscription. onDetach calls clear
     * rather than dispose, so the container can still accept new subscriptions afterwards.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * A PublishRelay never terminates on error and keeps no value, so a state accepted before
     * subscribeToViewState runs is lost.
     */
    private val viewStateRelay = PublishRelay.create<ViewState>()

    /**
     * Starts as CallBtns and is set again in onViewCreated from the call type; besides the
     * animation callbacks, applyVideoStartLayout and showLocationsInEdit also assign it directly.
     */
    private var currentViewState: ViewState = ViewState.CallBtns

    /**
     * Null until onResume finds locations to show; many methods dereference it with !!, so they
     * rely on the list having been built.
     */
    private var locationsAdapter: LocationsAdapter? = null

    /**
     * Ids of the general notifications shown, in order. Adding does not check for duplicates, and
     * remove in dismissGeneralNotification takes out only the first match.
     */
    private val generalNotificationsList = ArrayList<String>()

    /**
     * Starts already disposed, so the first startCountdown can dispose it again without effect.
     */
    private var countdownDisposable: Disposable = Disposables.disposed()

    /**
     * Scales the local video view, sets its margins and attaches the drag listener. Two seconds
     * later it allows dragging and moves the countdown below the local view.
     */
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
        // The height is read after a fixed 2-second delay rather than right after the scale calls.
        // For example, padding 50 and a height of 300 make a resting margin of 350 plus the
        // dimension for the gap to the local video.
        Single.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dragVideoListener?.allowTouch = true

                val originalYPos = LOCAL_VIDEO_PADDING + localVideoContainerLay.height
                Timber.d("Original y pos $originalYPos")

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

    /**
     * Each animation subscription goes into compositeDisposable, so leaving the fragment stops it
     * midway.
     */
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

    /**
     * Safe-call plus the isShowing check make this a no-op when the dialog was never built or is
     * already gone.
     */
    private fun dismissReposeDialogIfShowing() {
         reposeDialog?.apply {
             if(isShowing) dismiss()
         }
    }

    /**
     * With the relative compound-drawable setter the resource goes in the end slot (start, top,
     * end, bottom), so the icon follows the text in a left-to-right layout.
     */
    private fun displayBatteryInfo(batteryStr: String, res: Int) {
        batteryTxt.apply {
            text = batteryStr
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0, res, 0
            )
        }
    }

    /**
     * Has effect only in temi calls. The first argument sets visibility; clickability needs both
     * the presenter's permission and the second argument, which is also remembered in
     * oldSkidEnable for allowSkidJoy.
     */
    private fun enableSkidJoyBtn(isAllowControl: Boolean, oldSkidEnable: Boolean) {
        if (presenter.isTemiCall()) {
            UiUtils.setVisibility(if (isAllowControl) View.VISIBLE else View.GONE, joystickView)
            enableSkidJoyClick(presenter.isAllowControl() and oldSkidEnable)
            this.oldSkidEnable = oldSkidEnable
        }
    }

    /**
     * The joystick is enabled only when both the request and isOkToReverse hold, but alpha follows
     * the request alone, so it can look fully active while disabled during a pause or reconnect.
     */
    private fun enableSkidJoyClick(isEnabled: Boolean) {
        if (presenter.isTemiCall()) {
            joystickView.apply {
                setEnabled(if (isEnabled) isOkToReverse() else false)
                alpha = if (isEnabled) 1.0f else 0.35f
            }
        }
    }

    /**
     * The getter builds a new listener on each access. At animation start and end alike it reports
     * the current count of general notifications to the drag listener, letting the draggable video
     * react to the space they take.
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

    /**
     * The two notification views receive opposite visibility: locking shows the secondary one and
     * hides the general one.
     */
    private fun handleGeneralNotificationsVisibility(isLock: Boolean) {
        generalNotificationView.setVisibility(if (isLock) View.GONE else View.VISIBLE)
        secondaryNotificationView.setVisibility(if (!isLock) View.VISIBLE else View.GONE)
    }

    /**
     * When the flag is true, the button set is chosen by call type and current state, the temi
     * joystick is set up and the volume slider is wired. When it is false, the state is reset by
     * direct assignment, which skips the relay and its animations.
     */
    private fun applyVideoStartLayout(forceInvisible: Boolean) {
        UiUtils.setVisibility(View.VISIBLE, muteMicBtn, pauseVideoBtn, endCallBtn, toggleCameraBtn)
        UiUtils.setVisibility(
            View.GONE,
            callStatusLay,
            callActionInSecondPlaceTxt,
            nameOnFirstPlaceTxt
        )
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
                    // The presenter returns a collection of faders for the new volume; null
                    // entries are skipped and each other one is started.
                    for (fader in presenter.onVolumeChange(volume)) {
                        fader?.start()
                    }
                }
            }
        } else {
            if (isViewState(ViewState.CallBtns) && presenter.isTemiCall()) {
                // In a temi call still showing the call buttons, this behaves like a tap on the
                // screen and moves toward the menu buttons.
                handleScreenDismissTaps()
            } else {
                callBtnsLay.setVisibility(View.INVISIBLE)
            }
            currentViewState = if (presenter.isTemiCall()) ViewState.MenuBtns else ViewState.CallBtns
        }
    }

    private fun applyNetworkResumeLayout() {
        UiUtils.setEnabled(true, muteMicBtn, toggleCameraBtn, pauseVideoBtn)
    }

    /**
     * Both texts are shown only while the locations are on screen and the adapter has at most two
     * items: a count of 2 shows them, a count of 3 hides them.
     */
    private fun handleNoLocationMessage(
        isDisplayingLocations: Boolean
    ) {
        noLocationsTxt.setVisibility(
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

    /**
     * Does the reverse of applyNetworkResumeLayout on the same three buttons, so they cannot be
     * used while the call reconnects.
     */
    private fun applyReconnectingLayout() {
        UiUtils.setEnabled(false, muteMicBtn, toggleCameraBtn, pauseVideoBtn)
    }

    private fun handleSkidJoyVisibility() {
        val visibility = if (presenter!!.isTemiCall()) View.VISIBLE else View.GONE
        UiUtils.setVisibility(visibility, view!!.findViewById<View>(R.id.joystickView))
    }

    /**
     * Posts the Move request to the UI thread.
     */
    private fun handleStartDrive() {
        requireActivity().runOnUiThread { viewStateRelay.accept(ViewState.Move) }
    }

    /**
     * The hint is restored on the UI thread unless it is a location hint. The next state is pushed
     * from the calling thread; the relay's subscriber hands the work to the main thread anyway.
     */
    private fun handleStopDrive() {
        requireActivity().runOnUiThread {
            if (!isCurrentHintLocations()) {
                presenter!!.showHint()
            }
        }
        if (presenter!!.getScreenSharing()) {
            viewStateRelay.accept(ViewState.ScreenShare)
        } else {
            viewStateRelay.accept(ViewState.MenuBtns)
        }
    }

    /**
     * Hides the other bars, then chooses a hint by priority: SET, then SETTINGS, then DELETE. A
     * SEND hint is hidden so the next one follows, and any other hint is hidden while kept
     * current. Finally it shows the locations toolbar; the user-note button appears only when
     * enableAddUserNote made it clickable.
     */
    private fun handleViewStateLocations() {
        showMenuBtn(false)
        showCallBtnsLay(false)
        enableSkidJoyBtn(false, false)
        showMove(false)
        val hint = ConferencePresenter.HINT.HINT_SET
        if (isCurrentHint(hint)) {
            showHint(hint)
        } else {
            val hintSettings = ConferencePresenter.HINT.HINT_SETTINGS
            if (isCurrentHint(hintSettings)) {
                showHint(hintSettings)
            } else {
                val hintDelete = ConferencePresenter.HINT.HINT_DELETE
                if (isCurrentHint(hintDelete)) {
                    showHint(hintDelete)
                } else {
                    if (isCurrentHint(ConferencePresenter.HINT.HINT_SEND)) {
                        hideHint(true)
                    } else {
                        hideHint(false, true)
                    }
                }
            }
        }
        view!!.findViewById<ImageView>(R.id.btnLocationOptions).visibility = View.VISIBLE
        view!!.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn).visibility = View.VISIBLE
        view!!.findViewById<AppCompatTextView>(R.id.btnFollow).visibility = View.VISIBLE
        if (view!!.findViewById<AppCompatTextView>(R.id.btnUserNote).isClickable) {
            view!!.findViewById<AppCompatTextView>(R.id.btnUserNote).visibility = View.VISIBLE
        }
    }

    /**
     * Called when entering Move so that the patrol, delete-retry and save-retry dialogs do not
     * stay over the driving screen.
     */
    private fun hideDialogsIfShowing() {
        patrolDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        deleteLocationDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        saveLocationDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * In a temi call a tap goes to ScreenShare while sharing. In delete mode a tap only leaves
     * delete mode and restores the toolbar buttons, without changing state. Otherwise it goes to
     * MenuBtns. In a non-temi call a tap toggles CallBtns and None, and every other state ignores
     * it.
     */
    private fun handleScreenDismissTaps() {
        if (presenter!!.isTemiCall()) {
            if (presenter!!.getScreenSharing()) {
                viewStateRelay.accept(ViewState.ScreenShare)
            } else {
                if (!locationsAdapter!!.isDeleteMode()) {
                    viewStateRelay.accept(ViewState.MenuBtns)
                } else {
                    locationsAdapter!!.setDeleteMode(false)
                    UiUtils.setOverlayEnabled(
                        true,
                        true,
                        view!!.findViewById<View>(R.id.btnLocationOptions),
                        view!!.findViewById<View>(R.id.btnFollow),
                        view!!.findViewById<View>(R.id.remoteVolumeBtn),
                        view!!.findViewById<View>(R.id.btnUserNote)
                    )
                    invalidateEditOverlay(false)
                }
            }
        } else {
            if (currentViewState == ViewState.CallBtns) {
                viewStateRelay.accept(ViewState.None)
            } else if (currentViewState == ViewState.None) {
                viewStateRelay.accept(ViewState.CallBtns)
            }
        }
    }

    /**
     * Clearing disableHint first lets the presenter's next hint show at once.
     */
    private fun handleHintHidden(disableAutoHide: Boolean, requestEasyMode: Boolean) {
        disableHint = false
        presenter!!.onHintHidden(disableAutoHide, requestEasyMode)
    }

    @SuppressLint("CheckResult")
    private fun initDragListener() {
        val canMove = presenter!!.isTemiCall()
        val cl = (if (canMove) view?.findViewById<View>(R.id.menuBtnsLay) else view?.findViewById<View>(R.id.callBtnsLay)) as ViewGroup
        val params = cl.layoutParams as ViewGroup.MarginLayoutParams

        if (arguments != null) {
            // wait for the first layout pass with a real height before attaching the drag listener
            RxView.b(cl)
                .E { cl.height != 0 }
                .n0(1L)
                .h0 {
                    dragVideoListener = DragVideoListener(
                        view?.findViewById<ViewGroup>(R.id.videoContainer),
                        requireArguments().getInt("statusBarHeight"),
                        cl.height + params.bottomMargin, 50f, resources.configuration.orientation,
                        view?.findViewById<View>(R.id.draggableVideoLay),
                        true
                    )
                    view?.findViewById<FrameLayout>(R.id.draggableVideoLay)!!.setOnTouchListener(dragVideoListener)
                }
        }
    }

    /**
     * Cancel leaves fullscreen. Save is ignored while the other side is paused; otherwise the name
     * is added to the adapter before the presenter saves it, and a failed save calls
     * handleSaveLocationError. Search is sent as a location click outside delete mode.
     */
    private fun initLocationDialog(): NewLocationDialog {
        val dialog =
            NewLocationDialog(requireContext(), object : NewLocationDialog.NewLocationListener {
                override fun onCancelClicked() {
                    WindowUtils.setFullscreen(false, requireActivity())
                }

                override fun onSaveClicked(locationName: String) {
                    if (presenter!!.isOtherSidePaused) {
                        return
                    }
                    locationsAdapter!!.addLocation(locationName)
                    presenter!!.saveNewLocation(locationName)
                    WindowUtils.setFullscreen(false, requireActivity())
                }

                override fun onSearchClicked(locationName: String) {
                    presenter!!.onLocationClicked(locationName, false)
                }
            }, presenter!!.blackList)
        return dialog
    }

    /**
     * Builds a horizontal list that stays disabled until showLocations enables it; editability
     * comes from the presenter.
     */
    private fun initLocationsList(list: List<LocationInfo>) {
        locationsAdapter = LocationsAdapter(list as MutableList<LocationInfo>, this)
        locationsAdapter!!.setEditable(presenter!!.isAllowEdit)
        val locationsList = view?.findViewById<RecyclerView>(R.id.locationsList)!!
        locationsList.adapter = locationsAdapter
        locationsList.isEnabled = false
        locationsList.layoutManager = LinearLayoutManager(locationsList.context,
            RecyclerView.HORIZONTAL, false)
        locationsList.k(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val locationsList = view?.findViewById<RecyclerView>(R.id.locationsList)!!
                val manager = locationsList.layoutManager as LinearLayoutManager?
                val scrollOffset = manager!!.a2()
                if (isCurrentHint(ConferencePresenter.HINT.HINT_SET) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollOffset <= 0) {
                        if (scrollOffset == 0
                            && recyclerView.getChildAt(0).right < recyclerView.getChildAt(0)
                                .width / 2 && view!!.findViewById<TextView>(R.id.hintText).visibility == View.VISIBLE
                        ) {
                            hideHint(false, true)
                            return
                        }
                        if (scrollOffset == 0
                            && recyclerView.getChildAt(0).right >= recyclerView.getChildAt(0)
                                .width / 2 && view!!.findViewById<TextView>(R.id.hintText).visibility != View.VISIBLE
                        ) {
                            showHint(ConferencePresenter.HINT.HINT_SET)
                            return
                        }
                        return
                    }
                    hideHint(false, true)
                }
            }
        })
        // The 50 px left inset is applied to the list padding.
        locationsList.setPadding(50, 0, 0, 0)
    }

    /**
     * Wires the buttons, builds the location dialog and subscribes to view state; that
     * subscription must come before any state is pushed, since the relay keeps no earlier value.
     * It also records the countdown's starting margin and installs the window-insets listener on
     * Android Q and later.
     */
    private fun initViews() {

        toggleMuteMic!!.setOnClickListener { onMuteMicClicked() }
        btnEndCall!!.setClickListenerOnce { onEndCallClicked() }
        btnEndCallSmall!!.setClickListenerOnce { onEndCallClicked() }
        btnDecline!!.setClickListenerOnce { onCallDeclined() }
        btnAccept!!.setClickListenerOnce { onCallAccepted() }

        btnCamera!!.setClickListener { toggleCameraView() }

        btnStop!!.setClickListener { sendMoveByStopRequest() }

        btnLocations!!.setClickListener { onLocationsClicked() }
        btnCallMenu!!.setClickListener { onCallMenuClicked() }
        txtHint!!.setOnClickListener { onHintClicked() }
        imgLocationOptions!!.setOnClickListener { showLocationOptions() }
        txtStartFollow!!.setOnClickListener { startFollow() }
        toggleViewPauseCamera!!.setOnClickListener { onPauseCameraClicked() }


        newLocationDialog = initLocationDialog()

        subscribeToViewState()

        originalMarginTop = (countdownLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        // 59 of 255 is about 23 percent opacity; setCountDownPosition later switches between 59
        // and fully opaque 255.
        countdownLayout.background.alpha = 59
        // Apply the insets listener once the root view has been laid out
        if (!ViewCompat.isLaidOut(countdownLayout.rootView) || countdownLayout.rootView.isLayoutRequested) {
            // The listener removes itself on the first layout change, so the insets listener is
            // installed once, after the root view has a real layout.
            countdownLayout.rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        countdownLayout.setOnApplyWindowInsetsListener(InsetsListener(this@ConferenceFragment))
                    }
                }
            })
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                countdownLayout.setOnApplyWindowInsetsListener(InsetsListener(this))
            }
        }


    // Returns to the menu buttons first. The note screen opens only when the tag is set, since
    // enableAddUserNote stores the call log id there only when it is not blank.
    txtUserNote.setOnClickListener {
        viewStateRelay.accept(ViewState.MenuBtns)
        if (txtUserNote.tag != null) {
            UserNoteActivity.start(
                requireContext(),
                txtUserNote.tag.toString(),
                presenter.getProjectId(),
                presenter.getOrganizationId()
            )
        }
    }
    }

    /**
     * The edit overlay and the no-locations message are switched together, so the message is shown
     * only while the overlay is up.
     */
    private fun invalidateEditOverlay(isVisible: Boolean) {
        flTacticalEditOverlay.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        handleNoLocationMessage(isVisible)
    }

    private fun isCurrentHint(hint: HINT): Boolean {
        return hint == presenter.currentHint()
    }

    /**
     * These three are the hints that belong to the locations strip; other screens use this test to
     * avoid showing them.
     */
    private fun isCurrentHintLocations(): Boolean {
        return (presenter.currentHint() == HINT.HINT_SET
                || presenter.currentHint() == HINT.HINT_DELETE
                || presenter.currentHint() == HINT.HINT_SETTINGS)
    }

    /**
     * Reverse or joystick input is accepted only while the remote video is live and the call is
     * not reconnecting.
     */
    private fun isOkToReverse(): Boolean {
        return !presenter.isOtherSidePaused() && !presenter.isReconnecting()
    }

    private fun isViewState(state: ViewState): Boolean {
        return currentViewState == state
    }

    /**
     * Call Actions
     */

    private fun onCallAccepted() {
        // Passes the newTask argument, which defaults to false when missing.
        presenter.onCallAccepted(requireArguments().getBoolean("newTask", false))
    }

    private fun onCallDeclined() {
        presenter.onCallDeclined()
    }

    private fun onCallMenuClicked() {
        viewStateRelay.accept(ViewState.CallBtns)
    }

    /**
     * SEND and SETTINGS hints are hidden without moving on; any other hint is hidden and the next
     * one is requested.
     */
    private fun onHintClicked() {
        if (isCurrentHint(HINT.HINT_SEND) || isCurrentHint(HINT.HINT_SETTINGS)) hideHint(false)
        else hideHint(true)
    }

    /**
     * Tells the touch listener the hold is done, then sends a move to the camera coordinates;
     * cameraPosition must not be null or the !! throws.
     */
    private fun onHoldPosition(cameraPosition: Point?, screenPosition: Point?) {
        touchListener!!.onHoldCompleted()
        Timber.d("Camera position $cameraPosition, screen position $screenPosition")
        presenter.sendRequest(MoveByXYRequest(cameraPosition!!.x, cameraPosition.y))
    }

    private fun onLocationsClicked() {
        viewStateRelay.accept(ViewState.Locations)
    }

    /**
     * The checked state is passed straight to the presenter and also drives the mic-off icon on
     * the local view, so the two stay in step.
     */
    private fun onMuteMicClicked() {
        presenter.toggleMic(toggleMuteMic!!.isChecked)
        ConferenceUiHelper.setConditionalVisibilityInvisible(localVideoMicOffImg, toggleMuteMic!!.isChecked)
    }

    /**
     * While paused, the avatar image is chosen by isAvatarAvailable: the real avatar, or else the
     * placeholder with the real image view forced to GONE.
     */
    private fun onPauseCameraClicked() {
        val isPause = toggleViewPauseCamera!!.isChecked
        presenter.pauseVideo(isPause)
        toggleViewPauseCamera!!.isChecked = isPause
        if (isAvatarAvailable) {
            ConferenceUiHelper.setConditionalVisibilityInvisible(localAvatarImg, isPause)
        } else {
            localAvatarImg!!.visibility = View.GONE
            ConferenceUiHelper.setConditionalVisibilityInvisible(localAvatarPlaceholderImg, isPause)
        }

        ConferenceUiHelper.setConditionalVisibilityInvisible(localVideoOffBackgroundView, toggleViewPauseCamera!!.isChecked)
    }

    /**
     * Runs on the UI thread: the remote video view is animated in and the paused view animated
     * out.
     */
    override fun onRemoteVideoUnpaused() {
        requireActivity().runOnUiThread {
            UiUtils.animateViews(true, true, view?.findViewById<View>(R.id.remoteVideoView)!!)
            UiUtils.animateViews(false, true, view?.findViewById<View>(R.id.remotePausedView)!!)
        }
    }

    /**
     * A grant starts video in the current orientation; a denial declines the call.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            Timber.d("permissionGranted")
            presenter.startVideo(requireActivity().resources.configuration.orientation)
        } else {
            Timber.d("permissionDenied")
            onCallDeclined()
        }

    }

    /**
     * After replacing the data, the no-locations message follows delete mode, which shows it only
     * while editing.
     */
    private fun refreshLocationList(newLocations: List<LocationInfo>) {
        Timber.d("Refresh Locations ${newLocations.size}")
        locationsAdapter!!.replaceLocations(newLocations as MutableList<LocationInfo>)
        handleNoLocationMessage(locationsAdapter!!.isDeleteMode())
    }

    private fun sendMoveByStopRequest() {
        presenter.sendMoveByStopRequest()
    }

    /**
     * Chooses the countdown's alpha, top margin and animation time from what is on screen.
     * Visible, enabled call buttons use alpha 59, 500 ms and the resting margin plus the status
     * bar height. A visible locations toolbar uses full alpha, 200 ms and a fixed dimension. Any
     * other case uses the resting margin.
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
            isTemiFullScreen -> {
                targetAlpha = 59
                duration = 500
                targetTopMargin =
                    originalMarginTop + (activity as CallActivity).presenter.getStatusBarHeight()
            }

            requireView().findViewById<View>(R.id.btnLocationOptions).visibility == VISIBLE -> {
                targetAlpha = 255
                duration = 200
                targetTopMargin =
                    resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_top_with_locations)
            }

            else -> {
                targetAlpha = 59
                targetTopMargin = originalMarginTop
                duration =
                    if (requireView().findViewById<View>(R.id.callBtnsLay).visibility == VISIBLE) 500 else 200
            }
        }

        var targetLeftMargin = resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_left)
        // The cutout is read only once; afterwards the cached rectangle is reused even if the
        // insets change.
        if (boundingRectLeft == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val window = view?.findViewById<LinearLayout>(R.id.countdownLay)?.rootView?.rootWindowInsets
            boundingRectLeft =
                window?.displayCutout?.boundingRectLeft
        }
        // The countdown's on-screen rectangle is moved to the target top and tested against the
        // left cutout. On overlap the left margin becomes the cutout's right edge plus half the
        // normal margin: a right edge of 120 and a margin of 32 give 136.
        if (boundingRectLeft != null) {
            val drawing = Rect()
            requireView().findViewById<LinearLayout>(R.id.countdownLay).getGlobalVisibleRect(drawing)
            val top = drawing.top
            drawing.offsetTo(drawing.left, targetTopMargin)
            val intersect2 = Rect.intersects(boundingRectLeft!!, drawing)
            Timber.d("intersect 2 ? = $intersect2 drawing rect $drawing, top $top, marginTop $targetTopMargin, boundingRectLeft $boundingRectLeft")
            targetLeftMargin =
                if (intersect2) boundingRectLeft!!.right + resources.getDimensionPixelSize(R.dimen.countdown_layout_margin_left) / 2 else resources.getDimensionPixelSize(
                    R.dimen.countdown_layout_margin_left
                )
            Timber.i("Margin left 1 $targetLeftMargin")
        }
        val background = requireView().findViewById<LinearLayout>(R.id.countdownLay)
        background.background.alpha = targetAlpha
        // Only the top margin is animated, from its current value to the target; the left margin
        // takes its target value on the first frame.
        animator = ValueAnimator.ofInt(
            (background.layoutParams as ViewGroup.MarginLayoutParams).topMargin,
            targetTopMargin
        )

        animator?.apply {
            addUpdateListener {
                // Frames that arrive after the fragment is detached return before requireView
                // could throw.
                if (isDetached) {
                    return@addUpdateListener
                }
                val animatedValue = it.animatedValue as Int
                val layout = requireView().findViewById<LinearLayout>(R.id.countdownLay)
                val layoutParams = layout.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.setMargins(
                    targetLeftMargin, animatedValue, layoutParams.rightMargin, layoutParams.bottomMargin
                )
                layout.requestLayout()
            }
            this.duration = duration
            start()
        }
    }

    /**
     * The temi button is enabled only when control is allowed and enable is true; the request is
     * kept in oldTemiEnable for enableTemiBtnClick.
     */
    private fun setTemiBtnEnable(enable: Boolean) {
        val btnTemi = requireView().findViewById<RoboIconBtnView>(R.id.temiBtn)
        btnTemi.isEnabled = (presenter.isAllowControl() && enable)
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


        // Joystick motion is passed to the presenter as angle and strength.
        requireView().findViewById<JoystickViewWrapper>(R.id.joystickView).setOnMoveListener(object :
            JoystickViewWrapper.OnMoveListener {
            override fun onMove(angle: Int, strength: Int) {
                presenter.onSkidJoyMotion(angle, strength)
            }
        })
        // A press outside the menu-buttons state counts as a screen tap. Any touch hides a current
        // HOLD hint. Returning false leaves the event for the joystick to handle.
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

    /**
     * Touch handling needs both a temi call and a TouchListener built by configTouches.
     */
    private fun shouldEnableTouches(): Boolean {
        return presenter.isTemiCall() && touchListener != null;
    }

    /**
     * Null and empty lists both give false, so the strip is built only when there is something to
     * show.
     */
    private fun shouldPresentLocationList(locations: List<LocationInfo>?): Boolean {
        return !locations.isNullOrEmpty() && shouldEnableTouches()
    }

    /**
     * The unused Long lets this fit a timer callback; it always dismisses the battery notification
     * id.
     */
    private fun dismissBatteryInfo(ignored: Long?) {
        dismissGeneralNotification("base.event.battery.info")
    }

    private fun logBatteryError(error: Throwable) {
        Timber.e(error)
    }

    /**
     * The enabled flag doubles as the signal setCountDownPosition reads. Showing goes fullscreen
     * and sets CallBtns after the slide-in. Hiding leaves fullscreen and, only in non-temi calls,
     * sets None after the slide-out.
     */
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
                    if (!presenter.isTemiCall()) {
                        currentViewState = ViewState.None
                    }
                },
                { Timber.e(it) }
            )
                .let(compositeDisposable::add)
        }
    }

    /**
     * disableHint stays true until the show animation completes, which blocks other hint changes
     * meanwhile; an error leaves it true.
     */
    private fun showHintOnFragment(hint: HINT) {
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

    /**
     * Shows the incoming-call controls, hides the hang-up button and shows the incoming-call text
     * in the countdown field.
     */
    private fun applyIncomingView() {
        UiUtils.setViewsVisibility(View.VISIBLE, requireView().findViewById<LinearLayout>(R.id.incomingLay))
        UiUtils.setViewsVisibility(View.GONE, requireView().findViewById<RoboIconBtnView>(R.id.hangUp))
        requireView().findViewById<TextView>(R.id.countdownTxt).setText(R.string.incoming_call)
    }

    /**
     * An empty container is left empty and only logged. Otherwise the first child is removed
     * unless it is the pipLocalVgsv view, and the new control is inserted at index 0.
     */
    private fun addLocalVideoControl(localVideoControl: View) {
        var originalView: View?
        val dragLayout = requireView().findViewById<FrameLayout>(R.id.pipContainer)
        if (dragLayout.childCount > 0) {
            originalView =
                requireView().findViewById<FrameLayout>(R.id.pipContainer).getChildAt(0)
            if (originalView != requireView().findViewById<View>(R.id.pipLocalVgsv)) {
                requireView().findViewById<FrameLayout>(R.id.pipContainer).removeViewAt(0)
            }
            requireView().findViewById<FrameLayout>(R.id.pipContainer)
                .addView(localVideoControl, 0)
        } else {
            Timber.w("localVideoControl is null")
        }
    }

    /**
     * Hides a SETTINGS hint, opens the options via the activity with the item count less two, then
     * hides the dark overlay and the list. A visible SET or DELETE hint is hidden immediately,
     * without animation.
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

        if ((isCurrentHint(HINT.HINT_SET) || isCurrentHint(HINT.HINT_DELETE))
            && requireView().findViewById<TextView>(R.id.hintTxt).visibility == VISIBLE
        ) {
            hideHint(false, true, true)
        }
    }

    /**
     * Showing enables the list and the toolbar buttons, swaps the notification views, shows the
     * battery line and sets Locations once the list has slid in. Hiding closes the add-location
     * dialog, keeps the remote overlay only while the other side is paused, disables the adapter
     * after the slide-out and leaves delete mode.
     */
    private fun showLocations(show: Boolean) {
    view!!.findViewById<RecyclerView>(R.id.locationsListRecyclerView).isEnabled = show
    if (show) {
      UiUtils.updateViewsEnabled(true, true,
          view!!.findViewById<View>(R.id.btnLocationOptions),
          view!!.findViewById<View>(R.id.btnFollow),
          view!!.findViewById<View>(R.id.remoteVolumeBtn),
          view!!.findViewById<View>(R.id.btnUserNote))
      handleGeneralNotificationsVisibility(true)
      UiUtils.setViewsVisibility(View.VISIBLE,
          view!!.findViewById<View>(R.id.settingsDarkOverlay),
          view!!.findViewById<View>(R.id.batteryTxt),
          view!!.findViewById<View>(R.id.locationsListRecyclerView))
      displayBatteryInfo(presenter.batteryText, presenter.batteryResource)
      compositeDisposable.add(ConferenceUiHelper.animateInUp(view!!.findViewById<View>(R.id.locationsListRecyclerView)).subscribe({
        currentViewState = ViewState.Locations
        locationsAdapter?.enable()
      }, {
        Timber.e(it, "Error showing locations list")
      }))
    } else {
      dismissAddLocationDialog()
      UiUtils.setViewsVisibility(View.GONE,
          view!!.findViewById<View>(R.id.batteryTxt),
          view!!.findViewById<View>(R.id.settingsDarkOverlay))
      UiUtils.setViewsVisibility(if (presenter.isOtherSidePaused) View.VISIBLE else View.GONE,
          view!!.findViewById<View>(R.id.remoteVideoDarkOverlay))
      handleGeneralNotificationsVisibility(false)
      compositeDisposable.add(ConferenceUiHelper.animateOutDown(view!!.findViewById<View>(R.id.locationsListRecyclerView))
          .subscribe({ locationsAdapter?.disable() }, {
            Timber.e(it, "Error hiding locations list")
          }))
      locationsAdapter?.isDeleteMode = false
    }
    dragVideoListener?.setIsLocationsAvailable(show)
  }

    /**
     * Enters delete mode, opens the list if it is not on screen, disables the toolbar buttons and
     * sets LocationsEdit directly rather than waiting for an animation.
     */
    private fun showLocationsInEdit() {
    locationsAdapter!!.isDeleteMode = true
    invalidateEditOverlay(true)
    if (!view!!.findViewById<RecyclerView>(R.id.locationsListRecyclerView).isShown) showLocations(true)
    UiUtils.setViewsEnabled(false,
        view!!.findViewById<View>(R.id.btnLocationOptions),
        view!!.findViewById<View>(R.id.btnFollow),
        view!!.findViewById<View>(R.id.remoteVolumeBtn),
        view!!.findViewById<View>(R.id.btnUserNote))
    currentViewState = ViewState.LocationsEdit
  }

    /**
     * Showing sets MenuBtns after the menu button slides in and also raises the joystick. Hiding
     * only animates the buttons out and leaves the state alone.
     */
    private fun showMenuBtn(show: Boolean) {
    if (show) {
      UiUtils.setViewsVisibility(View.VISIBLE,
          view!!.findViewById<View>(R.id.callMenuBtn),
          view!!.findViewById<View>(R.id.locationsBtn))
      handleSkidJoyVisibility()
      compositeDisposable.add(ConferenceUiHelper
          .animateInUp(view!!.findViewById<View>(R.id.callMenuBtn))
          .subscribe({ currentViewState = ViewState.MenuBtns }, {
            Timber.e(it, "Error showing menu buttons")
          }))
      compositeDisposable.add(ConferenceUiHelper
          .animateInUp(view!!.findViewById<View>(R.id.locationsBtn))
          .subscribe())
      animateSkidJoy(true)
    } else {
      compositeDisposable.addAll(
          ConferenceUiHelper.animateOutDown(view!!.findViewById<View>(R.id.callMenuBtn)).subscribe(),
          ConferenceUiHelper.animateOutDown(view!!.findViewById<View>(R.id.locationsBtn)).subscribe()
      )
    }
  }

    /**
     * A tag of true on the stop button stops it from being re-enabled here. The button is made
     * visible only with control allowed, and Move is set after its slide-in. Hiding sends a
     * synthetic ACTION_UP at 0,0 so a press held during the slide-out is released, then disables
     * the button; the home-base button is handled the same way and its flag reset.
     */
    private fun showMove(show: Boolean) {
    val wasShownMove = view!!.findViewById<RoboIconBtnView>(R.id.stopDriveBtn).tag == true
    if (show) {
      if (!wasShownMove) {
        view!!.findViewById<RoboIconBtnView>(R.id.stopDriveBtn).isEnabled = true
      }
      if (presenter.isAllowControl) {
        UiUtils.setViewsVisibility(View.VISIBLE, view!!.findViewById<View>(R.id.stopDriveBtn))
      }
      compositeDisposable.add(ConferenceUiHelper
          .animateInUp(view!!.findViewById<View>(R.id.stopDriveBtn))
          .subscribe({ currentViewState = ViewState.Move }, {
            Timber.e(it, "Error showing move button")
          }))
      if (isGoingToHomeBase) {
        view!!.findViewById<RoboIconBtnView>(R.id.homeBaseEndCallBtn).isEnabled = true
        UiUtils.setViewsVisibility(View.VISIBLE, view!!.findViewById<View>(R.id.homeBaseEndCallBtn))
        compositeDisposable.add(ConferenceUiHelper
            .animateInUp(view!!.findViewById<View>(R.id.homeBaseEndCallBtn))
            .subscribe())
      }
    } else {
      compositeDisposable.add(ConferenceUiHelper
          .animateOutDown(view!!.findViewById<View>(R.id.stopDriveBtn))
          .subscribe({
                       view!!.findViewById<RoboIconBtnView>(R.id.stopDriveBtn).dispatchTouchEvent(MotionEvent.obtain(
                           SystemClock.uptimeMillis(),
                           SystemClock.uptimeMillis(),
                           MotionEvent.ACTION_UP,
                           0f,
                           0f,
                           0))
                       view!!.findViewById<RoboIconBtnView>(R.id.stopDriveBtn).isEnabled = false
                     }, {
                       Timber.e(it, "Error hiding move button")
                     }))
      if (isGoingToHomeBase) {
        isGoingToHomeBase = false
        compositeDisposable.add(ConferenceUiHelper
            .animateOutDown(view!!.findViewById<View>(R.id.homeBaseEndCallBtn))
            .subscribe({
                         view!!.findViewById<RoboIconBtnView>(R.id.homeBaseEndCallBtn).dispatchTouchEvent(MotionEvent.obtain(
                             SystemClock.uptimeMillis(),
                             SystemClock.uptimeMillis(),
                             MotionEvent.ACTION_UP,
                             0f,
                             0f,
                             0))
                         view!!.findViewById<RoboIconBtnView>(R.id.homeBaseEndCallBtn).isEnabled = false
                       }, {
                         Timber.e(it, "Error hiding home base stop button")
                       }))
      }
    }
  }

  /**
   * Delegates with isTransfer set to true.
   */
  private fun showOverlayMsg(s: String) {
    showOverlayMsg(s, true)
  }

    // Shows the dark overlay with the given message over the remote video
  private fun applyOverlayMsg(showHint: Boolean, overlayMsg: String) {
    // An overlay cannot sit over the driving screen, so Move gives way to ScreenShare or MenuBtns
    // first.
    if (isViewState(ViewState.Move)) {
      if (presenter.screenSharing) {
        viewStateRelay.accept(ViewState.ScreenShare)
      } else {
        viewStateRelay.accept(ViewState.MenuBtns)
      }
    }
    if (showHint) hideHint(false, true, true)
    dismissGeneralNotification("base.event.camera.switch")
    // From here on, hints and navigation or battery notifications return early until
    // onRemoteVideoStarted clears the flag.
    isDarkOverLayShown = true
    hideNavigationNotification()
    view!!.findViewById<TextView>(R.id.videoPausedTxt).text = overlayMsg
    UiUtils.setViewsVisibility(View.VISIBLE,
        view!!.findViewById<View>(R.id.remoteVideoDarkOverlay),
        view!!.findViewById<View>(R.id.videoPausedTxt))

    // Over 700 ms the dark overlay fades from 0 to 0.6 and the message text from 0 to fully
    // opaque.
    AnimUtils.animateProperty(700L, view!!.findViewById<View>(R.id.remoteVideoDarkOverlay), View.ALPHA, 0f, 0.6f)
    AnimUtils.animateProperty(700L, view!!.findViewById<View>(R.id.videoPausedTxt), View.ALPHA, 0f, 1f)
  }

    /**
     * Runs on the UI thread; the red color is applied only while a context is attached, but the
     * text is always set.
     */
    private fun showRedLabel(res: Int) {
    requireActivity().runOnUiThread {
      if (context != null) {
        view?.findViewById<TextView>(R.id.redLabel)!!.setTextColor(
            ContextCompat.getColor(requireContext(),
                R.color.red
            ))
      }
      view?.findViewById<TextView>(R.id.redLabel)!!.setText(res)
    }
  }

    /**
     * Sends a follow request with no parameters.
     */
    private fun startFollow() {
        presenter.sendRequest(FollowRequest())
    }

    /**
     * LATEST keeps only the newest pending state if the main thread falls behind. Requests are
     * dropped while Transfer is set and when they equal the current state. For example, asking for
     * MenuBtns from CallBtns sets Transfer; the menu slide-in then writes MenuBtns, and requests
     * made in between are lost.
     */
    private fun subscribeToViewState() {
        viewStateRelay.toFlowable(BackpressureStrategy.LATEST)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !isViewState(Transfer) }
            .filter { it != currentViewState }
            .doOnNext {
                invalidateEditOverlay(false)
                // Overlay is left in place so that leaving it is not blocked by the Transfer
                // filter.
                if (currentViewState != Overlay) currentViewState = Transfer
                Timber.d("View state $it")
                when (it) {
                    MenuBtns -> {
                        showMenuBtn(true)
                        showCallBtnsLay(false)
                        showLocations(false)
                        showMove(false)
                        // Passing isTemiCall as the stored enable means a temi call regains
                        // joystick clicks on return to the menu.
                        enableSkidJoyBtn(true, presenter.isTemiCall)

                        if (!isCurrentHintLocations()) {
                            showHint(presenter.currentHint())
                        } else {
                            hideHint(false, true)
                        }

                        view?.findViewById<ImageView>(R.id.btnLocationOptions)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnFollow)!!.visibility = View.GONE
                        view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnUserNote)!!.visibility = View.GONE

                        dragVideoListener?.allowTouch = true
                        setTemiBtnEnable(true)
                    }
                    None -> {
                        showCallBtnsLay(false)
                        enableSkidJoyBtn(false, false)
                        presenter.handleHidingButtonTimer(false)
                    }
                    CallBtns -> {
                        showMenuBtn(false)
                        showCallBtnsLay(true)
                        showLocations(false)
                        showMove(false)
                        enableSkidJoyBtn(false, false)
                        hideHint(false, true)
                        presenter.handleHidingButtonTimer(true)
                    }
                    Locations -> {
                        showLocations(true)
                        handleViewStateLocations()
                        // The draggable video is frozen while the locations strip is open.
                        dragVideoListener?.allowTouch = false
                    }
                    LocationsEdit -> {
                        showLocationsInEdit()
                        handleViewStateLocations()
                        invalidateEditOverlay(true)
                    }
                    Overlay -> {
                        if (view?.findViewById<RoboIconBtnView>(R.id.callMenuBtn)!!.visibility != View.VISIBLE) {
                            showMenuBtn(true)
                            showLocations(false)
                            showCallBtnsLay(false)
                        }

                        // Overlay is written before the calls below, so their animation callbacks
                        // can still replace it afterwards.
                        currentViewState = Overlay

                        showMove(false)
                        enableSkidJoyBtn(true, false)
                        setTemiBtnEnable(false)

                        view?.findViewById<ImageView>(R.id.btnLocationOptions)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnFollow)!!.visibility = View.GONE
                        view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnUserNote)!!.visibility = View.GONE
                        view?.findViewById<JoystickViewWrapper>(R.id.joystickView)!!.collapseJoystick()
                    }
                    Move -> {
                        (activity as CallActivity).closeLocationMenuFragment()
                        view?.findViewById<ImageView>(R.id.btnLocationOptions)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnFollow)!!.visibility = View.GONE
                        view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnUserNote)!!.visibility = View.GONE
                        hideDialogsIfShowing()
                        // Without control there is no stop button while moving, so the menu button stays visible
                        showMenuBtn(!presenter.isAllowControl)
                        showCallBtnsLay(false)
                        showLocations(false)
                        showMove(true)
                        enableSkidJoyBtn(false, false)
                        hideHint(false, true)
                    }
                    ScreenShare -> {
                        (activity as CallActivity).closeLocationMenuFragment()
                        view?.findViewById<ImageView>(R.id.btnLocationOptions)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnFollow)!!.visibility = View.GONE
                        view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.visibility = View.GONE
                        view?.findViewById<AppCompatTextView>(R.id.btnUserNote)!!.visibility = View.GONE
                        setTemiBtnEnable(false)
                        hideHint(false, true, true)
                        showMenuBtn(true)
                        showCallBtnsLay(false)
                        showLocations(false)
                        showMove(false)
                        view?.findViewById<JoystickViewWrapper>(R.id.joystickView)!!.collapseJoystick()
                        enableSkidJoyBtn(true, false)
                        // ScreenShare is written directly at the end, after all the show and hide
                        // calls have started.
                        currentViewState = ScreenShare
                    }
                    else -> Unit
                }
                // Each applied state repositions the countdown, since the visible bars decide its
                // margin and alpha.
                setCountDownPosition()
                Timber.d("CurrentViewState = $it")
            }.doOnError {
                Timber.e(it, "ViewStateSubscriptionError")
            }.subscribe({
            }, {
                Timber.e(it)
            }).addTo(compositeDisposable)
    }

    /**
     * After the presenter toggles the camera view, a checked L2 toggle also pauses the local
     * video.
     */
    private fun toggleCameraView() {
        presenter.toggleLocalCameraView()
        val cameraToggle = view?.findViewById<ToggleButton>(R.id.L2)!!

        if (cameraToggle.isChecked) {
            presenter.pauseVideo(true)
        }
    }

    /**
     * Uses AND with the last enable given to enableSkidJoyBtn, so a disabled joystick stays
     * disabled.
     */
    override fun allowSkidJoy(enable: Boolean) {
        enableSkidJoyClick(enable and oldSkidEnable)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun animateLocalView(delay: Long) {
        activity?.runOnUiThread { animateLocalViewOnUiThread(delay) }
    }

    /**
     * When the fragment was opened with newTask, the main screen is started before the activity
     * finishes; nothing happens if the activity is gone.
     */
    override fun closeView() {
        if (activity != null) {
            if (requireArguments().getBoolean("newTask", false)) {
                MainActivity.start(requireActivity())
            }

            requireActivity().finish()
        }
    }

    /**
     * Disables the view found under R.id.b and dims it to 0.6 alpha.
     */
    override fun disableAcceptUI() {
        view!!.findViewById<RoboIconBtnView>(R.id.b).isEnabled = false
        view!!.findViewById<RoboIconBtnView>(R.id.b).alpha = 0.6f
    }

    override fun disableHintForTouch(disableHint: Boolean) {
        this.disableHint = disableHint
    }

    override fun dismissAddLocationDialog() {
        if (newLocationDialog.isShowing) {
            newLocationDialog.dismiss()
        }
    }

    /**
     * The camera-switch id hides V4 and any other id hides y. When more than one notification is
     * listed and this id is first, the other view's margin is shortened: with [battery, camera],
     * dismissing battery shortens V4 and leaves [camera].
     */
    override fun dismissGeneralNotification(id: String) {
        if (id == "base.event.camera.switch") {
            view!!.findViewById<NotificationView>(R.id.V4).hide()
        } else {
            view!!.findViewById<NotificationView>(R.id.y).hide()
        }
        if (generalNotificationsList.size > 1 && generalNotificationsList[0] == id) { // previous notifications exist, shortening margin
            if (id == "base.event.camera.switch") {
                view!!.findViewById<NotificationView>(R.id.y).shortenNotificationMargin()
            } else {
                view!!.findViewById<NotificationView>(R.id.V4).shortenNotificationMargin()
            }
        }
        generalNotificationsList.remove(id)
    }

    /**
     * Only in temi calls without screen sharing: leaves delete mode if active, returns to the menu
     * buttons and removes the LocationsMenuFragment when it is added.
     */
    override fun dismissIfInLocationsPage() {
        if (presenter.isTemiCall() && !presenter.getScreenSharing()) {
            if (locationsAdapter!!.isDeleteMode()) {
                locationsAdapter!!.setDeleteMode(false)

                UiUtils.setViewsAlpha(
                    true,
                    true,
                    view!!.findViewById<View>(R.id.M),
                    view!!.findViewById(R.id.L),
                    view!!.findViewById(R.id.i3),
                    view!!.findViewById(R.id.O)
                )

                invalidateEditOverlay(false)
            }

            viewStateRelay.accept(ViewState.MenuBtns)

            val frag =
                activity?.supportFragmentManager?.findFragmentByTag(LocationsMenuFragment.Companion.TAG)
            if (frag?.isAdded == true) {
                activity?.supportFragmentManager?.beginTransaction()?.remove(frag)?.commit()
            }
        }
    }

    /**
     * The dismissal is posted to the UI thread.
     */
    override fun dismissReposeDialog() {
        requireActivity().runOnUiThread {
            dismissReposeDialogOnUiThread()
        }
    }

    override fun displayActionText() {
        view!!.findViewById<TextView>(R.id.R).text = getString(R.string.outgoing_call)
    }

    /**
     * A blank call log id leaves any earlier tag in place. When enabled, O copies L's current
     * visibility, so it appears only where the toolbar is visible.
     */
    override fun enableAddUserNote(enable: Boolean, callLogId: String) {
        Timber.d("Tele: enableAddUserNote $enable")
        view!!.findViewById<AppCompatTextView>(R.id.O).isClickable = enable
        if (callLogId.isNotBlank()) {
            view!!.findViewById<AppCompatTextView>(R.id.O).tag = callLogId
        }

        if (enable) {
            view!!.findViewById<AppCompatTextView>(R.id.O).visibility =
                view!!.findViewById<AppCompatTextView>(R.id.L).visibility
        } else {
            view!!.findViewById<AppCompatTextView>(R.id.O).visibility = View.GONE
        }
    }

    /**
     * Does nothing unless both X1 and U are present in the view.
     */
    override fun enableMenu(enable: Boolean) {
        Timber.d("enableMenu - %b", enable)
        if (view?.findViewById<View>(R.id.X1) != null) {
            if (view?.findViewById<View>(R.id.U) != null) {
                UiUtils.setViewsEnabled(
                    enable,
                    view!!.findViewById<View>(R.id.X1),
                    view!!.findViewById(R.id.U)
                )
            }
        }
    }

    /**
     * Uses AND with the value last given to setTemiBtnEnable.
     */
    override fun enableTemiBtnClick(enable: Boolean) {
        view!!.findViewById<RoboIconBtnView>(R.id.X1).isEnabled = oldTemiEnable && enable
    }

    /**
     * Refusing edit closes an open location dialog and passes the new flag to the options fragment
     * when it is added.
     */
    override fun handleAllowEditLocationState(allowEdit: Boolean) {
        locationsAdapter?.setEditable(allowEdit)
        if (!allowEdit) {
            if (newLocationDialog.isShowing) {
                newLocationDialog.dismiss()
            }
        }
        val frag =
            activity?.supportFragmentManager?.findFragmentByTag(LocationsMenuFragment.Companion.TAG)
        if (frag != null && frag.isAdded) {
            (frag as LocationsMenuFragment).refreshEditable(allowEdit)
        }
    }

    /**
     * Retry goes back to LocationsEdit so the delete can be repeated.
     */
    override fun handleDeleteLocationError() {
        deleteLocationDialog = ConferenceUiHelper.createDialog(
            requireContext(),
            R.string.location_not_deleted,
            R.string.action_retry,
            object : ConferenceUiHelper.DialogClickListener {
                override fun onPositiveClick() {
                    viewStateRelay.accept(ViewState.LocationsEdit)
                }
            }
        )
    }

    override fun handleLayoutOnVideoStart(isCaptureRemote: Boolean) {
        activity?.runOnUiThread {
            handleLayoutOnVideoStartOnUiThread(isCaptureRemote)
        }
    }

    /**
     * Only a reconnecting overlay is cleared by a network resume. Afterwards the paused overlay is
     * shown again if the other side is paused, or the remote video is faded back in.
     */
    override fun handleNetworkResume() {
        if (currentOverlayMsg == getString(R.string.reconnecting)) {
            requireActivity().runOnUiThread {
                handleNetworkResumeOnUiThread()
            }
            if (presenter.isOtherSidePaused()) {
                showRemoteVideoPausedOverlay()
            } else {
                onRemoteVideoUnpaused()
            }
        }
    }

    /**
     * showOverlayMsg pushes Overlay again; the view-state stream drops that as a repeat when
     * Overlay is already current.
     */
    override fun handleReconnecting() {
        if (presenter.isTemiCall()) {
            viewStateRelay.accept(ViewState.Overlay)
        }
        requireActivity().runOnUiThread {
            handleReconnectingOnUiThread()
        }
        showOverlayMsg(getString(R.string.reconnecting))
    }

    /**
     * The optimistic add from the dialog is undone by reordering the adapter, and retry reopens
     * the add dialog.
     */
    override fun handleSaveLocationError() {
        locationsAdapter!!.reorderLocations()
        saveLocationDialog = ConferenceUiHelper.createDialog(
            requireContext(),
            R.string.location_not_saved,
            R.string.action_retry,
            object : ConferenceUiHelper.DialogClickListener {
                override fun onPositiveClick() {
                    onAddLocationClicked()
                }
            }
        )
    }

    /**
     * Pushes None, which hides the call buttons and stops the presenter's hiding timer.
     */
    override fun hideAllButtons() {
        viewStateRelay.accept(ViewState.None)
    }

    /**
     * Always animated, never immediate.
     */
    override fun hideHint(shouldClose: Boolean, shouldAnimate: Boolean) {
        hideHint(shouldClose, shouldAnimate, false)
    }

    override fun hideNavigationNotification() {
        if (view?.findViewById<NavigationNotificationView>(R.id.m2)!!.isNotificationShowing()) {
            view?.findViewById<NavigationNotificationView>(R.id.m2)!!.hide()
        }
    }

    /**
     * Opens the dialog in add mode with the current locations, clears the input and forces the
     * soft keyboard open; a current SET hint is hidden and the next one requested.
     */
    override fun onAddLocationClicked() {
        newLocationDialog.setMode(NewLocationDialog.Mode.ADD_LOCATION)
        newLocationDialog.setLocations(presenter.getLocationsList())
        newLocationDialog.clearInput()
        newLocationDialog.window
            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        newLocationDialog.show()

        if (isCurrentHint(ConferencePresenter.HINT.HINT_SET)) {
            hideHint(true)
        }
    }

    /**
     * The message depends on edit mode; the dialog cannot be cancelled and closes only with its
     * button.
     */
    override fun onCannotAddInfoClicked(editMode: Boolean) {
        val dialog = AlertDialog.Builder(requireContext())
            .setMessage(
                resources.getString(
                    if (editMode) R.string.info_save_edit_mode
                    else R.string.info_save
                )
            )
            .setPositiveButton(R.string.ok) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setCancelable(false)
            .show()
        UiUtils.applyDialogTheme(requireContext(), dialog, true)

        if (isCurrentHint(ConferencePresenter.HINT.HINT_SET)) {
            hideHint(true)
        }
    }

    /**
     * Clears T1 and cancels the countdown animator while the view still exists, then calls super.
     */
    override fun onDestroyView() {
        view!!.findViewById<FrameLayout>(R.id.T1).removeAllViews()
        animator?.cancel()
        super.onDestroyView()
    }

    /**
     * Clearing the disposables stops the countdown, the battery auto-dismiss timer and any pending
     * stopDriveMode retry.
     */
    override fun onDetach() {
        touchListener = null
        compositeDisposable.clear()
        super.onDetach()
    }

    /**
     * Switches the camera only while not driving, the other side is not paused and control is
     * allowed; a DOUBLE hint is hidden in every case.
     */
    override fun onDoubleTap(globalPoint: Point?) {
        if (!presenter.isDriving()) {
            if (!presenter.isOtherSidePaused()) {
                if (presenter.isAllowControl()) {
                    presenter.sendRequest(SwitchCameraRequest())
                }
            }
        }

        if (isCurrentHint(ConferencePresenter.HINT.HINT_DOUBLE)) {
            hideHint(false)
        }
    }

    override fun onEndCallClicked() {
        Timber.d("endCall 3")
        presenter.endCall(OutgoingCallState.ENDED)
    }

    /**
     * In the menu state, with the remote video live and control allowed, a hold plays the tap
     * animation at localPoint and calls onHoldAnimationEnd when it finishes. Elsewhere it acts as
     * a screen tap, except during Transfer and Move.
     */
    override fun onHold(point: Point?, localPoint: Point?) {
        if (isViewState(ViewState.MenuBtns) && presenter.isOtherSidePaused().not() && presenter.isAllowControl()) {
            view?.findViewById<SingleTapView>(R.id.d4)!!.animate(
                localPoint!!.x,
                localPoint.y
            ) {
                onHoldAnimationEnd(point, localPoint)
            }

            if (isCurrentHint(ConferencePresenter.HINT.HINT_PRESS)) {
                hideHint(false, false)
            }
        } else if (!isViewState(ViewState.Transfer) && !isViewState(ViewState.Move)) {
            handleScreenDismissTaps()
        }
    }

    override fun onHoldCanceled() {
        view?.findViewById<SingleTapView>(R.id.d4)!!.cancelAnimation()
    }

    /**
     * In delete mode the item is removed from the adapter before the presenter is told, and the
     * empty message is refreshed.
     */
    override fun onLocationClicked(location: LocationInfo, isDeleteMode: Boolean) {
        if (isDeleteMode) {
            locationsAdapter!!.removeLocation(location.name)
            handleNoLocationMessage(true)
        }
        presenter.onLocationClicked(location.name, isDeleteMode)
    }

    /**
     * A clean view only shows an info dialog. A dirty view enters delete mode, unless the adapter
     * itself is dirty, hiding a DELETE hint, fading out the toolbar and raising the edit overlay.
     */
    override fun onLocationLongClick(isViewDirty: Boolean) {
        if (isViewDirty.not()) {
            val infoDialog = AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.info_delete))
                .setPositiveButton(R.string.ok) { _, _ ->
                }
                .setCancelable(false)
                .create()
            UiUtils.showDialog(requireContext(), infoDialog,true)
        } else {
            if (locationsAdapter!!.isDirty().not()) {
                if (isCurrentHint(ConferencePresenter.HINT.HINT_DELETE)) {
                    hideHint(true)
                }
                locationsAdapter!!.deleteMode = true
                UiUtils.animateViews(false, true, view?.findViewById<View>(R.id.btnLocationOptions)!!, view?.findViewById<View>(R.id.btnFollow)!!, view?.findViewById<View>(R.id.remoteVolumeBtn)!!, view?.findViewById<View>(R.id.btnUserNote)!!)
                invalidateEditOverlay(true)
            }
        }
    }

    /**
     * The patrol request is sent only after the dialog's start button is pressed.
     */
    fun onLocationOptionPatrol() {
        patrolDialog = ConferenceUiHelper.createDialog(requireContext(), R.string.patrol_msg, R.string.start, object : ConferenceUiHelper.DialogClickListener{
            override fun onPositiveClick(){
                presenter.sendRequest(PatrolRequest())
            }
        })
    }

    /**
     * Same delete-mode entry as a long press, without the hint handling; skipped while the adapter
     * is dirty.
     */
    fun onLocationOptionsDelete() {
        if (locationsAdapter!!.isDirty().not()) {
            UiUtils.setViewsVisibility(View.VISIBLE, view?.findViewById<View>(R.id.locationsListRecyclerView)!!, view?.findViewById<View>(R.id.settingsDarkOverlay)!!)
            locationsAdapter!!.deleteMode = true
            UiUtils.animateViews(false, true, view?.findViewById<View>(R.id.btnLocationOptions)!!, view?.findViewById<View>(R.id.btnFollow)!!, view?.findViewById<View>(R.id.remoteVolumeBtn)!!, view?.findViewById<View>(R.id.btnUserNote)!!)
            invalidateEditOverlay(true)
        }
    }

    /**
     * Restores a SET or DELETE hint and, unless driving, shows the list and overlay again.
     */
    fun onLocationOptionsDismissed() {
        if (isCurrentHint(ConferencePresenter.HINT.HINT_SET)) {
            showHint(ConferencePresenter.HINT.HINT_SET)
        }
        if (isCurrentHint(ConferencePresenter.HINT.HINT_DELETE)) {
            showHint(ConferencePresenter.HINT.HINT_DELETE)
        }
        if (currentViewState != ViewState.Move)
            UiUtils.setViewsVisibility(View.VISIBLE, view?.findViewById<View>(R.id.locationsListRecyclerView)!!, view?.findViewById<View>(R.id.settingsDarkOverlay)!!)
    }

    /**
     * Shows the list and its overlay again before opening the add dialog.
     */
    fun onLocationOptionsSet() {
        UiUtils.setViewsVisibility(View.VISIBLE, view?.findViewById<View>(R.id.locationsListRecyclerView)!!, view?.findViewById<View>(R.id.settingsDarkOverlay)!!)
        onAddLocationClicked()
    }

    /**
     * An unchecked video toggle resumes local video with the mic state; otherwise an unchecked mic
     * toggle is re-applied. After that, the touch listener gets fresh camera dimensions and the
     * locations strip is built if none exists.
     */
    override fun onResume() {
        super.onResume()
        if (!view?.findViewById<ToggleButton>(R.id.videoToggleBtn)!!.isChecked) {
            presenter?.resumeLocalVideo(!view?.findViewById<ToggleButton>(R.id.videoToggleBtn)!!.isChecked, view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
        } else {
            if (!view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
                presenter!!.toggleMic(view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
        }
        val locationsList = presenter.getLocationsList()
        if (shouldEnableTouches())
            touchListener!!.setCameraDimensions(presenter.cameraDimens)
        if (shouldPresentLocationList(locationsList)
            && (locationsAdapter == null)
        )
            initLocationsList(locationsList)
        // Fullscreen only while the call buttons are shown in a call that is not a temi call
        (presenter.isTemiCall() || isViewState(ViewState.CallBtns).not()).not().apply { WindowUtils.setFullscreen(this, requireActivity()) }
    }

    /**
     * Looks at the point only from the menu state with live remote video, no screen sharing,
     * control allowed and no driving. The animation uses cursorPosition and the request uses
     * surfaceSize. Outside Transfer and Move, the tap goes to handleScreenDismissTaps.
     */
    override fun onSingleTap(surfaceSize: Point?, cursorPosition: Point?) {
        if ((currentViewState == ViewState.MenuBtns) &&
            (presenter.isOtherSidePaused().not()) &&
            (presenter.screenSharing.not()) &&
            (presenter.isAllowControl())
        ) {
            if (presenter.isDriving().not()) {
                view?.findViewById<SingleTapView>(R.id.singleTapView)!!.animate(cursorPosition!!.x, cursorPosition.y, null)
                presenter.sendRequest(LookAtXYRequest(surfaceSize!!.x.toFloat(), surfaceSize.y.toFloat()))
            }
            if (isCurrentHint(ConferencePresenter.HINT.HINT_TAP)) {
                hideHint(true)
            }
        } else if ((isViewState(ViewState.Transfer) || isViewState(ViewState.Move)).not()) {
            handleScreenDismissTaps()
        }
    }

    /**
     * Hands the current video and mic toggle states to the presenter before the fragment stops.
     */
    override fun onStop() {
        Timber.d("Tele: OnStop")
        presenter?.onPause(view?.findViewById<ToggleButton>(R.id.videoToggleBtn)!!.isChecked, view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
        super.onStop()
    }

    /**
     * The turn is sent only when not driving, the other side is not paused and control is allowed;
     * a SWIPE hint is hidden only in the menu state.
     */
    override fun onSwipeHorizontal(distance: Float, turn: Int) {
        if ((presenter.isDriving().not()) &&
            (presenter.isOtherSidePaused().not()) &&
            (presenter.isAllowControl())
        )
            presenter.sendRequest(TurnByRequest(turn))
        if (isCurrentHint(ConferencePresenter.HINT.HINT_SWIPE) && isViewState(ViewState.MenuBtns))
            hideHint(false, false)
    }

    /**
     * Same checks as the horizontal swipe, with the distance sent as a vertical look request.
     */
    override fun onVerticalSwipe(distance: Int) {
        if ((presenter.isDriving().not()) &&
            (presenter.isOtherSidePaused().not()) &&
            (presenter.isAllowControl())
        )
            presenter.sendVerticalLookAtRequest(distance)
        if (isCurrentHint(ConferencePresenter.HINT.HINT_SWIPE) && isViewState(ViewState.MenuBtns))
            hideHint(false, false)
    }

    /**
     * initViews must come first so the view-state subscription exists. Conference setup uses the
     * parcelled details when present, and video starts only after camera, audio and phone-state
     * permissions are all granted.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        presenter?.let { conferencePresenter ->
            arguments?.getParcelable<CallDetails>("callDetails")?.let { conferencePresenter.setupConference(it) }
        }
        RxPermissions(this@ConferenceFragment)
            .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
            .subscribe { isGranted ->
                if (isGranted) {
                    Timber.d("permissionGranted")
                    presenter.startVideo(requireActivity().resources.configuration.orientation)
                } else {
                    Timber.d("permissionDenied")
                    onCallDeclined()
                }
            }
            .addTo(compositeDisposable)
        configTouches()
        activity?.apply { WindowUtils.setFullscreen(false, this) }
        // The first state is set directly rather than pushed, so no animation runs for it.
        currentViewState = if (presenter.isTemiCall()) ViewState.MenuBtns else ViewState.CallBtns
    }

    /**
     * The safe cast yields null for any view that is not a ToggleButton, which sends the update to
     * refreshLocationList. In the checked case the presenter's list is used instead, and more than
     * 6 items raise the edit overlay.
     */
    override fun refreshLocations(newLocations: List<LocationInfo>) {
        requireActivity().runOnUiThread {
            if ((view?.findViewById<View>(R.id.btnUserNote) as? ToggleButton)?.isChecked == true) {
                (presenter!!.getLocationsList()).let {
                    locationsAdapter!!.dataSet = it
                    if (it.size > 6) invalidateEditOverlay(true)
                }
            } else {
                refreshLocationList(newLocations)
            }
        }
    }

    /**
     * Same dialog as adding, switched to search mode with the current locations and the keyboard
     * forced open.
     */
    override fun searchLocation() {
        newLocationDialog.apply {
            setMode(NewLocationDialog.Mode.SEARCH_LOCATION)
            setLocations((presenter.getLocationsList()))
            clearInput()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            show()
        }
    }

    /**
     * The tag records the blocking state and the button is enabled only when not blocking.
     */
    override fun setBlockingStop(blockingStop: Boolean) {
        view?.findViewById<RoboIconBtnView>(R.id.stopBtn)!!.tag = blockingStop
        view?.findViewById<RoboIconBtnView>(R.id.stopBtn)!!.isEnabled = !blockingStop
    }

    override fun setCalleeName(name: String) {
        view?.findViewById<TextView>(R.id.calleeNameTxt)!!.text = name
    }

    /**
     * A file that is missing, or whose name contains the placeholder text, counts as no avatar and
     * loads the placeholder drawable instead; both loads are skipped without a context.
     */
    override fun setLocalAvatar(avatarImage: File) {
        if (avatarImage.exists() && (avatarImage.name.contains("avatarPlaceholder").not())) {
            isAvatarAvailable = true
            context?.apply {
                Glide.with(this).load(avatarImage).into(view?.findViewById<ImageView>(R.id.localAvatarImg)!!)
            }
        } else {
            isAvatarAvailable = false
            context?.apply {
                ConferenceUiHelper.loadImageAvatar(this, R.drawable.ic_user_placeholder, view?.findViewById<ImageView>(R.id.localAvatarPlaceholderImg))
            }
        }
    }

    /**
     * Pushes ScreenShare when starting and MenuBtns when stopping.
     */
    override fun setScreenShare(start: Boolean) {
        Timber.d("setScreenShare(start $start)")
        if (start) viewStateRelay.accept(ViewState.ScreenShare)
        else viewStateRelay.accept(ViewState.MenuBtns)
    }

    /**
     * The last argument is true when another notification is already first in the list. The
     * battery id is appended, and after 3 seconds the notification is dismissed using
     * BatteryInfoResponse.URI as the id.
     */
    override fun showBatteryNotification(drawableId: Int, labelTxt: String, id: String, animate: Boolean) {
        ConferenceUiHelper.showGeneralNotification(
            view?.findViewById<NotificationView>(R.id.generalNotificationView),
            drawableId,
            labelTxt,
            notificationListener,
            (generalNotificationsList.size > 0) && (generalNotificationsList[0] == "base.event.battery.info").not()
        )
        generalNotificationsList.add("base.event.battery.info")
        // Auto-dismissed after 3 seconds, on the main thread. The timer is tied to
        // compositeDisposable.
        Single.timer(3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dismissGeneralNotification(BatteryInfoResponse.URI)
            }, {
                Timber.e(it)
            })
            .addTo(compositeDisposable)
    }

    /**
     * Ignored under the dark overlay; the battery line is refreshed only while the locations strip
     * is in the Locations state.
     */
    override fun showBatteryStatus(drawableId: Int, text: String, uri: String, batteryInfo: BatteryInfoResponse) {
        if (isDarkOverLayShown)
            return
        if (isViewState(ViewState.Locations)) {
            displayBatteryInfo(text, drawableId)
        }
    }

    override fun showBusyLabel() {
        showRedLabel(R.string.label_is_busy)
    }

    override fun getLayoutResId() = R.layout.tele_fragment_conference

    /**
     * The presenter comes from the conference component of the application graph.
     */
    override fun createPresenter(): ConferenceFragmentContract.Presenter {
        return RemoteamyApplication.getAppComponent(requireContext()).getConferenceComponent().getPresenter()
    }

    /**
     * Runs on the UI thread and forwards only when a fragment tagged for LocationEditDialog is
     * present.
     */
    override fun updateLocationsOptions(enabled: Boolean, fromKeyboard: Boolean) {
        activity?.runOnUiThread {
            if (fragmentManager?.findFragmentByTag(LocationEditDialog.TAG) != null) {
                getLocationEditDialog()?.updateLocationsOptions(enabled, fromKeyboard)
            }
        }
    }

    /**
     * Ignored under the dark overlay. An update only changes the notification's label. A new drive
     * that is not endless records the home-base flag and enters Move before the notification is
     * shown.
     */
    override fun startDriveMode(iconResId: Int, notificationTxt: String, isEndless: Boolean, isUpdate: Boolean, isGoingToHomeBase: Boolean) {
        if (isDarkOverLayShown) {
            return
        }

        if (isUpdate) {
            ConferenceUiHelper.switchNotificationActionLabel(view?.findViewById<NavigationNotificationView>(R.id.navNotificationView), iconResId, notificationTxt)
        } else {

            if (!isEndless) {
                this.isGoingToHomeBase = isGoingToHomeBase
                handleStartDrive()
            }
            ConferenceUiHelper.showActionNotification(view?.findViewById<NavigationNotificationView>(R.id.navNotificationView), iconResId, notificationTxt)
        }
    }

    /**
     * An initial move enters the driving state before the calculating notification is shown; both
     * are skipped under the dark overlay.
     */
    override fun showCalculatingNotification(labelTxt: String, initialMove: Boolean) {
        if (isDarkOverLayShown) {
            return
        }

        if (initialMove) {
            handleStartDrive()

        }
        ConferenceUiHelper.showCalculatingNotification(view?.findViewById<NavigationNotificationView>(R.id.navNotificationView), labelTxt)
    }

    override fun showNavigationCompleteNotification() {
        if (isDarkOverLayShown) {
            return
        }
        ConferenceUiHelper.showCompleteNotification(view?.findViewById<NavigationNotificationView>(R.id.navNotificationView)!!)
    }

    override fun showNotificationForWarning(drawableId: Int, txt: String) {
        if(isDarkOverLayShown){
            return
        }
        ConferenceUiHelper.showWarningNotification(view?.findViewById<NavigationNotificationView>(R.id.navNotificationView), drawableId, txt)
    }

    /**
     * Skid-joy commands never leave the driving screen. If Move is not yet active, the call is
     * retried every 300 ms on RxJava's computation scheduler until Move appears or onDetach clears
     * the timer.
     */
    override fun stopDriveMode(isSkidJoyBtnCommand: Boolean) {
        if (isSkidJoyBtnCommand) {
            return
        }

        if (isViewState(ViewState.Move)) {
            handleStopDrive()
        } else if (!isViewState(ViewState.Move)) {
            // Try again shortly, until the move state is active
            Single
                    .timer(300, TimeUnit.MILLISECONDS)
                    .subscribe(
                            { stopDriveMode(isSkidJoyBtnCommand) },
                            { Timber.e(it) })
                    .addTo(compositeDisposable)
        }
    }

    /**
     * Passes Move through handleStartDrive only when the current state is already Move.
     */
    override fun showStopButtonInMoveState() {
        if (currentViewState == ViewState.Move) {
            handleStartDrive()
        }
    }

    /**
     * Waits 3 seconds on the main looper and then goes back; in Move it first leaves the driving
     * screen.
     */
    override fun waitForNotificationBeforeClosing() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (currentViewState != ViewState.Move) {
                requireActivity().onBackPressed()
            } else {
                stopDriveMode(false)
                requireActivity().onBackPressed()
            }

        }, 3000)
    }

    /**
     * Returns while detached. The new view replaces any child of remoteVideoControl on the UI
     * thread, and a missing container is only logged.
     */
    override fun showRemoteVideo(remoteVideoControl: View) {
        Timber.d("In showRemoteVideo, ${remoteVideoControl.width}")
        if (activity == null) {
            return
        }
        if (view?.findViewById<View>(R.id.remoteVideoControl) != null) {
            requireActivity().runOnUiThread {
                val container = view?.findViewById<ViewGroup>(R.id.remoteVideoControl)
                container?.removeAllViews()
                container?.addView(remoteVideoControl)
            }
        } else {
            Timber.d("remoteVideoControl is null!")
        }
    }

    /**
     * The new view replaces any child of localVideoControl on the UI thread; the whole call is
     * skipped without an activity.
     */
    override fun showLocalVideo(localVideoControl: View) {
        Timber.d("showLocalVideo")
        activity?.runOnUiThread {
            val container = view?.findViewById<ViewGroup>(R.id.localVideoControl)
            container?.removeAllViews()
            container?.addView(localVideoControl)
        }
    }

    /**
     * Skipped for a null hint, under the dark overlay or while disableHint is set, and for
     * location hints on the menu screen; otherwise the hint text is made visible.
     */
    override fun showHint(hint: ConferencePresenter.HINT?) {
        Timber.d("showHint hint - $hint")
        if (hint != null && !isDarkOverLayShown && !disableHint) {
            if (isViewState(ViewState.MenuBtns) && isCurrentHintLocations()) {
                return
            }
            requireActivity().runOnUiThread {
                view?.findViewById<TextView>(R.id.hintTxt)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Pushes CallBtns from the UI thread.
     */
    override fun showIncomingView() {
        activity?.runOnUiThread {
            viewStateRelay.accept(ViewState.CallBtns)
        }
    }

    /**
     * The last argument is true when another notification is already first; the camera-switch id
     * is appended so dismissGeneralNotification can match it.
     */
    override fun showZoomNotification() {
        val notifView = view?.findViewById<NotificationView>(R.id.generalNotificationView)
        val text = this@ConferenceFragment!!.resources.getString(R.string.move_to_narrow_camera)
        ConferenceUiHelper.showGeneralNotification(notifView, R.drawable.ic_zoom, text, notificationListener,
                generalNotificationsList.size > 0 && generalNotificationsList[0] != "base.event.camera.switch")
        generalNotificationsList.add("base.event.camera.switch")
    }

    override fun showReposeDialog() {
        requireActivity().runOnUiThread(Runnable { view?.findViewById<View>(R.id.overlayMsgTxt)?.visibility = View.GONE })

    }

    /**
     * Passes false as the transfer flag, unlike the one-argument form.
     */
    override fun showIsConnecting() {
        showOverlayMsg(getString(R.string.label_is_connecting), false)
    }

    /**
     * The message is recorded before posting, so handleNetworkResume can compare it at once; the
     * Overlay request and the text are posted to the UI thread.
     */
    private fun showOverlayMsg(msg: String, isTransfer: Boolean) {
        Timber.d("showOverlayMsg msg - %s", msg)
        currentOverlayMsg = msg
        requireActivity().runOnUiThread(Runnable {
            viewStateRelay.accept(ViewState.Overlay)
            val msgView = view?.findViewById<TextView>(R.id.overlayMsgTxt)
            msgView?.text = msg
            msgView?.visibility = View.VISIBLE
        })
    }

    /**
     * Builds the pause message from the other party's displayed name.
     */
    override fun showRemoteVideoPausedOverlay() {
        if (presenter.isTemiCall()) {
            viewStateRelay.accept(ViewState.Overlay)
        }
        val msg = view?.findViewById<TextView>(R.id.otherPartyNameTxt)!!.getText().toString()
        showOverlayMsg(ConferenceUiHelper.formatPauseMsg(msg, requireContext(), view?.findViewById<TextView>(R.id.videoPausedTxt)!!))
    }

    override fun showReposeFailedDialog() {
        requireActivity().runOnUiThread(Runnable { ts(R.string.repose_failed) })
    }

    override fun showPoorConnectionLabel() {
        showRedLabel(R.string.label_poor_connection)
    }

    /**
     * endCallAt is a number of seconds: ticks start at 0 each second, stop after endCallAt and are
     * mapped to the time left. For 90 the first tick shows 01:30 and the tick 90 seconds later
     * shows 00:00, which raises the alert and ends the call. Any earlier countdown is disposed
     * first.
     */
    override fun startCountdown(endCallAt: Long) {
        Timber.d("startCountdown, endCallAt $endCallAt")
        view?.findViewById<LinearLayout>(R.id.countdownLay)!!.setVisibility(View.VISIBLE)
        val imgDrawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.avd_countdown_clock)
        view?.findViewById<ImageView>(R.id.countdownClockImg)!!.setImageDrawable(imgDrawable)
        imgDrawable?.start()
        countdownDisposable.dispose()

        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .takeWhile { it <= endCallAt }
                .map { endCallAt - it }
                .subscribe {
                    Timber.d("Interval $it")
                    val minutes = TimeUnit.SECONDS.toMinutes(it)
                    val seconds = TimeUnit.SECONDS.toSeconds(it) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))
                    view?.findViewById<TextView>(R.id.countDownTxt)!!.text = getString(R.string.conference_count_down, String.format("%02d:%02d", minutes, seconds))

                    if (it == 0L) {
                        Timber.d("Time is up")
                        presenter.showTimeUpAlert()
                        presenter.endCall(OutgoingCallState.ENDED)
                    }
                }
        compositeDisposable.add(countdownDisposable)
    }

    fun startRepose() {
        presenter.onReposeClicked()
    }

    override fun stopCountdown() {
        countdownDisposable.dispose()
    }

    override fun showCallUnavailableLabel() {

        showRedLabel(R.string.label_is_unavailable)
    }

    /**
     * The message goes on the overlay while remote video is showing, otherwise on the red label.
     */
    override fun showCantConnect() {
        if (presenter.isRemoteShowing()) {
            val txt = getString(R.string.label_cant_connect)
            showOverlayMsg(txt)
        } else {
            showRedLabel(R.string.label_cant_connect)
        }
    }

    fun sortLocations(command: SortCommand) {
        presenter.updateLocationSorting(command)
    }

    /**
     * The value is always stored; the change popup is shown only while the control is visible.
     */
    override fun updateVolumeView(volume: Int) {
        view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.setVolumeValue(volume)
        if (view?.findViewById<View>(R.id.remoteVolumeBtn)!!.visibility == View.VISIBLE) {
            view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.showVolumeChange()
        }
    }

    /**
     * Immediate mode hides the text as INVISIBLE and tells the presenter at once. The animated
     * mode runs only if no hint animation is active and tells the presenter when the slide-out
     * ends; a call made while disableHint is set is dropped without telling the presenter.
     */
    private fun hideHint(showNext: Boolean, keepCurrent: Boolean, immediate: Boolean) {
        Timber.d("hide hint showNext - %s, keepCurrent - %s, disableHint - %s", showNext, keepCurrent, disableHint)
        if (immediate) {
            view?.findViewById<TextView>(R.id.hintTxt)!!.visibility = View.INVISIBLE
            presenter.onHintHidden(showNext, keepCurrent)
        } else if (!disableHint) {
            disableHint = true
            ConferenceUiHelper.animateOutDownHint(view?.findViewById<View>(R.id.hintTxt)!!, resources)
                    .subscribe({ animationSuccess ->
                        disableHint = false
                        presenter.onHintHidden(showNext, keepCurrent)
                    }, {
                    })
                    .addTo(compositeDisposable)
        }
    }

    /**
     * Animated hide that does not keep the current hint.
     */
    private fun hideHint(showNext: Boolean) {
        hideHint(showNext, false)
    }
}
