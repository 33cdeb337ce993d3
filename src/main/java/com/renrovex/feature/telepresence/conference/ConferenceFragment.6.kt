package com.renrovex.feature.telepresence.conference

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.ui.JoystickViewWrapper
import com.renrovex.common.ui.RoboIconBtnView
import com.renrovex.common.ui.TeleVolumeView
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.requests.FollowRequest
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.ConferenceFragment.ViewState.*
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.conference.touch.TouchListener
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ConferenceFragment : BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(),
    ConferenceFragmentContract.View, LocationsAdapter.LocationsListener, OnTouchEventListener {

    private var dragVideoListener: DragVideoListener? = null

    private var touchListener: TouchListener? = null

    private val compositeDisposable = CompositeDisposable()

    private val viewStateRelay: PublishRelay<ViewState> = PublishRelay.create()
    private var currentViewState: ViewState? = null

    private var isDarkOverLayShown: Boolean = false

    private var reposeDialog: AlertDialog? = null

    internal var reposeFailedDialog: AlertDialog? = null

    private fun startFollow() {
        presenter.sendRequest(FollowRequest())
    }

    private fun subscribeToViewState() {
        // LATEST keeps only the newest pending state if the main thread falls behind, so a burst
        // of states collapses to the last one.
        viewStateRelay.toFlowable(BackpressureStrategy.LATEST)
            .observeOn(AndroidSchedulers.mainThread())
            .filter { !isViewState(Transfer) }
            .filter { it != currentViewState }
            .doOnNext {
                // The edit overlay is cleared on every change; only the LocationsEdit branch turns
                // it back on.
                invalidateEditOverlay(false)
                // Marks a change as in progress while this handler runs. Overlay and ScreenShare
                // set their own state below; every other branch leaves it at Transfer here.
                if (currentViewState != Overlay) currentViewState = Transfer
                Timber.d("View state $it")
                when (it) {
                    MenuBtns -> {
                        showMenuBtn(true)
                        showCallBtnsLay(false)
                        showLocations(false)
                        showMove(false)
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
                        // Dragging the video is turned off while locations are open and turned
                        // back on in MenuBtns.
                        dragVideoListener?.allowTouch = false
                    }
                    LocationsEdit -> {
                        showLocationsInEdit()
                        handleViewStateLocations()
                        invalidateEditOverlay(true)
                    }
                    Overlay -> {
                        // The menu is rebuilt only when its button is hidden, so an overlay over a
                        // visible menu keeps its layout.
                        if (view?.findViewById<RoboIconBtnView>(R.id.callMenuBtn)!!.visibility != View.VISIBLE) {
                            showMenuBtn(true)
                            showLocations(false)
                            showCallBtnsLay(false)
                        }

                        // Unlike the other branches, this keeps Overlay as the current state, so
                        // later Overlay emissions are filtered out.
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
                        currentViewState = ScreenShare
                    }
                    else -> Unit
                }
                // Runs after every branch, including the else branch, because the countdown's
                // position depends on which controls are now visible.
                setCountDownPosition()
                Timber.d("CurrentViewState = $it")
            }.doOnError {
                Timber.e(it, "ViewStateSubscriptionError")
            }.subscribe({
            }, {
                Timber.e(it)
            }).addTo(compositeDisposable)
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

    companion object {

        /**
         * The keys "callDetails", "newTask" and "statusBarHeight" are the names these values are
         * stored under in the arguments bundle.
         */
        fun newInstance(callDetails: CallDetails, statusH: Int, newTask: Boolean) = ConferenceFragment().apply {
            arguments = bundleOf(
                "callDetails" to callDetails,
                "newTask" to newTask,
                "statusBarHeight" to statusH
            )
        }

        /**
         * Inclusive, so a tick equal to the limit is still within it.
         */
        private fun isWithinLimit(limit: Long, tick: Long) = tick <= limit

        /**
         * For example, limit 300 and tick 120 leave 180. The result is negative once the tick
         * passes the limit.
         */
        private fun remainingTime(limit: Long, tick: Long) = limit - tick

        private fun onRemoteVideoStarted(fragment: ConferenceFragment, remoteVideoControl: View) {
            // An empty container means this is the first remote video. Later starts replace the
            // old view, so the container holds one video at a time.
            val firstTime = fragment.view?.findViewById<FrameLayout>(R.id.remoteVideoContainer)!!.childCount <= 0
            if (firstTime) {
                // The tap-to-dismiss listener on the root is attached once, and only for calls
                // that are not temi calls.
                if (!fragment.presenter.isTemiCall) {
                    fragment.view?.findViewById<RelativeLayout>(R.id.rootLayout)!!.setOnClickListener {
                        fragment.handleScreenDismissTaps()
                    }
                }
            } else {
                fragment.view?.findViewById<FrameLayout>(R.id.remoteVideoContainer)!!.removeAllViews()
            }

            fragment.handleLayoutOnVideoStart(firstTime)

            fragment.view?.findViewById<FrameLayout>(R.id.remoteVideoContainer)!!.addView(remoteVideoControl)

            UiUtils.setViewsVisibility(
                View.GONE,
                fragment.view?.findViewById<View>(R.id.videoPausedTxt)!!,
                fragment.view?.findViewById<View>(R.id.remoteVideoDarkOverlay)!!
            )

            fragment.apply {
                // A running video clears the paused overlay state and lets touches and the menu
                // work again.
                isDarkOverLayShown = false
                touchListener?.allowTouches()
                enableMenu(true)
                if (!isCurrentHintLocations())
                    showHint(presenter.currentHint())
            }
        }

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

            // While the repose-failed dialog is showing, no repose-required dialog is created on
            // top of it.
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

        private fun showCountdown(fragment: ConferenceFragment, it: Long) {
            Timber.d("Interval $it")
            val minutes = TimeUnit.SECONDS.toMinutes(it)
            // Seconds left after removing whole minutes. For example, 125 gives minutes 2 and
            // seconds 5, shown as "02:05". Minutes are not capped, so 6000 shows "100:00".
            val seconds = TimeUnit.SECONDS.toSeconds(it) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))
            fragment.view?.findViewById<TextView>(R.id.countDownTxt)!!.text = fragment.getString(
                R.string.conference_count_down,
                String.format("%02d:%02d", minutes, seconds)
            )

            // At zero the time-up alert is shown before the call ends with ENDED.
            if (it == 0L) {
                Timber.d("Time is up")
                fragment.presenter.showTimeUpAlert()
                fragment.presenter.endCall(OutgoingCallState.ENDED)
            }
        }

        /**
         * Only the accepted flag is used. The tick count is ignored.
         */
        private fun onStopDriveModeTick(fragment: ConferenceFragment, accepted: Boolean, ticks: Long) =
            fragment.stopDriveMode(accepted)

        private fun logStopDriveModeError(error: Throwable) = Timber.e(error)
    }
}
