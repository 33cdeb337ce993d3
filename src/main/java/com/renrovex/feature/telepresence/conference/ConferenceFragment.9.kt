package com.renrovex.feature.telepresence.conference

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.TeleVolumeView
import com.renrovex.common.ui.notification.NavigationNotificationView
import com.renrovex.common.ui.notification.NotificationView
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.locations.sort.SortCommand
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ConferenceFragment : BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(),
        ConferenceFragmentContract.View,
        LocationsAdapter.LocationsListener,
        OnTouchEventListener {

    enum class ViewState {
        MenuBtns, None, CallBtns, Locations, LocationsEdit, Move, Overlay, Transfer, ScreenShare
    }

    private var disableHint = false
    private var isDarkOverLayShown = false
    private var isGoingToHomeBase: Boolean = false
    private var currentOverlayMsg = ""
    private val compositeDisposable = CompositeDisposable()
    private val viewStateRelay: PublishRelay<ViewState> = PublishRelay.create()
    private var currentViewState: ViewState? = null
    private val generalNotificationsList: ArrayList<String> = ArrayList()
    /**
     * Starts disposed, so stopCountdown and the dispose in startCountdown do nothing before the
     * first countdown.
     */
    private var countdownDisposable: Disposable = Disposables.disposed()
    override fun getLayoutResId() = R.layout.tele_fragment_conference

    companion object {

        /**
         * Every argument goes into the Bundle under a fixed key. bundleOf throws for a value type
         * a Bundle cannot hold.
         */
        fun newInstance(callDetails: CallDetails, statusBarHeight: Int, newTask: Boolean): ConferenceFragment {
            val f = ConferenceFragment()
            f.arguments = bundleOf(
                    "callDetails" to callDetails,
                    "newTask" to newTask,
                    "statusBarHeight" to statusBarHeight
            )
            return f
        }
    }

    override fun createPresenter(): ConferenceFragmentContract.Presenter {
        return RemoteamyApplication.getAppComponent(requireContext()).getConferenceComponent().getPresenter()
    }

    override fun updateLocationsOptions(enabled: Boolean, fromKeyboard: Boolean) {
        activity?.runOnUiThread {
            // Updates reach the edit dialog only while it is added. Nothing happens when the
            // activity is null.
            if (fragmentManager?.findFragmentByTag(LocationEditDialog.TAG) != null) {
                getLocationEditDialog()?.updateLocationsOptions(enabled, fromKeyboard)
            }
        }
    }

    override fun startDriveMode(iconResId: Int, notificationTxt: String, isEndless: Boolean, isUpdate: Boolean, isGoingToHomeBase: Boolean) {
        // Navigation notifications are suppressed while the dark overlay is shown.
        if (isDarkOverLayShown) {
            return
        }

        // An update only relabels the existing notification. A new one enters the drive UI only
        // for non-endless drives, and only those store isGoingToHomeBase.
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

    override fun stopDriveMode(isSkidJoyBtnCommand: Boolean) {
        // Commands from the skid joystick button leave the drive UI as it is.
        if (isSkidJoyBtnCommand) {
            return
        }

        // The retry has no limit and keeps rescheduling every 300 ms until the Move state appears.
        // Single.timer fires on the computation scheduler, so the repeated call runs off the main
        // thread. Each retry is added to compositeDisposable, which holds it until that composite
        // is cleared.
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

    override fun showStopButtonInMoveState() {
        if (currentViewState == ViewState.Move) {
            handleStartDrive()
        }
    }

    /**
     * Runs on the main thread after 3 s. If the fragment is no longer attached by then,
     * requireActivity throws. A drive still in the Move state is stopped before the screen is
     * closed.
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

    override fun showRemoteVideo(remoteVideoControl: View) {
        Timber.d("In showRemoteVideo, ${remoteVideoControl.width}")
        if (activity == null) {
            return
        }
        // The container is looked up again inside the runnable because the view may have changed
        // before it runs.
        if (view?.findViewById<View>(R.id.remoteVideoControl) != null) {
            requireActivity().runOnUiThread {
                val container = view?.findViewById<ViewGroup>(R.id.remoteVideoControl)
                // Clearing first keeps one video in the container. It also detaches this view if
                // it was added here before, since addView throws for a child that already has a
                // parent.
                container?.removeAllViews()
                container?.addView(remoteVideoControl)
            }
        } else {
            Timber.d("remoteVideoControl is null!")
        }
    }

    override fun showLocalVideo(localVideoControl: View) {
        Timber.d("showLocalVideo")
        activity?.runOnUiThread {
            val container = view?.findViewById<ViewGroup>(R.id.localVideoControl)
            container?.removeAllViews()
            container?.addView(localVideoControl)
        }
    }

    override fun showHint(hint: ConferencePresenter.HINT?) {
        Timber.d("showHint hint - $hint")
        // disableHint is true while a hint is animating out, so no new hint appears during that
        // animation.
        if (hint != null && !isDarkOverLayShown && !disableHint) {
            // In the MenuBtns state the locations hint is not shown.
            if (isViewState(ViewState.MenuBtns) && isCurrentHintLocations()) {
                return
            }
            requireActivity().runOnUiThread {
                view?.findViewById<TextView>(R.id.hintTxt)?.visibility = View.VISIBLE
            }
        }
    }

    override fun showIncomingView() {
        activity?.runOnUiThread {
            viewStateRelay.accept(ViewState.CallBtns)
        }
    }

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

    override fun showIsConnecting() {
        showOverlayMsg(getString(R.string.label_is_connecting), false)
    }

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

    override fun startCountdown(endCallAt: Long) {
        Timber.d("startCountdown, endCallAt $endCallAt")
        view?.findViewById<LinearLayout>(R.id.countdownLay)!!.setVisibility(View.VISIBLE)
        val imgDrawable = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.avd_countdown_clock)
        view?.findViewById<ImageView>(R.id.countdownClockImg)!!.setImageDrawable(imgDrawable)
        imgDrawable?.start()
        // Drops any running countdown first, so two timers never both write the label or both end
        // the call.
        countdownDisposable.dispose()

        // Ticks every second on the main thread, first tick immediately. endCallAt is a count of
        // seconds left, not a timestamp. With endCallAt 90 this emits 90, 89, ..., 0, which is 91
        // ticks, and takeWhile ends the stream after the tick that maps to 0.
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .takeWhile { it <= endCallAt }
                .map { endCallAt - it }
                .subscribe {
                    Timber.d("Interval $it")
                    // seconds is what remains after whole minutes: 125 gives 2 minutes and 125 -
                    // 120 = 5 seconds, shown as "02:05".
                    val minutes = TimeUnit.SECONDS.toMinutes(it)
                    val seconds = TimeUnit.SECONDS.toSeconds(it) - TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(it))
                    view?.findViewById<TextView>(R.id.countDownTxt)!!.text = getString(R.string.conference_count_down, String.format("%02d:%02d", minutes, seconds))

                    // Zero is reached exactly once, on the last tick, so the time-up alert and the
                    // end-call request fire once per countdown.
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
     * The value is always updated, but the change is only animated while the button is visible.
     */
    override fun updateVolumeView(volume: Int) {
        view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.setVolumeValue(volume)
        if (view?.findViewById<View>(R.id.remoteVolumeBtn)!!.visibility == View.VISIBLE) {
            view?.findViewById<TeleVolumeView>(R.id.remoteVolumeBtn)!!.showVolumeChange()
        }
    }

    /**
     * immediate hides with no animation and tells the presenter at once. Otherwise disableHint
     * blocks further hides and hints until the out animation succeeds, and only then is the
     * presenter told.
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

    private fun hideHint(showNext: Boolean) {
        hideHint(showNext, false)
    }
}
