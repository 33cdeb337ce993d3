/*
 * Drives the video call screen as a Compose page that implements the conference view contract. The
 * contract methods turn call events into changes on shared state: the presenter's robot state
 * model, LiveData holding the local and screen share views, and a snapshot list of remote users,
 * all of which TelepresencePage observes. On view creation the fragment hands the CallDetails
 * argument to the presenter, then asks for camera, microphone and phone state permissions and
 * either starts video or declines the call. A one-second interval counts down the call time and
 * ends the call at zero, and onDetach disposes every subscription.
 */
package com.renrovex.feature.telepresence.conference.meeting

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.event.LocationEvent
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import com.renrovex.feature.telepresence.conference.ConferencePresenter
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.temimessaging.LocationInfo
import com.renrovex.temitelepresence.model.UserState
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import timber.log.Timber

class MeetingFragment : BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(), ConferenceFragmentContract.View {

    companion object {
        const val TAG = "MeetingFragment"
        /**
         * Argument key under which newInstance stores the status bar height.
         */
        private const val STATUS_BAR_HEIGHT = "statusBarHeight"

        /**
         * onViewCreated reads "callDetails" and closeView reads "newTask" back from these
         * arguments, so the keys must stay in step with those readers.
         */
        fun newInstance(
            callDetails: CallDetails, statusBarHeight: Int, isInDialer: Boolean
        ) = MeetingFragment().apply {
            arguments = bundleOf(
                "callDetails" to callDetails, "newTask" to isInDialer, STATUS_BAR_HEIGHT to statusBarHeight
            )
        }
    }

    /**
     * Kept so dismissReposeDialog can close it later; reposeFailedDialog is kept so
     * showReposeDialog can tell whether the failure dialog is on screen.
     */
    private var reposeDialog: AlertDialog? = null
    private var reposeFailedDialog: AlertDialog? = null

    /**
     * Returns 0 because the view comes from the ComposeView built in onCreateView, not from a
     * layout resource.
     */
    override fun getLayoutResId(): Int = 0

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Starts out disposed, so the first dispose call in startCountdown or stopCountdown does
     * nothing.
     */
    private var countdownDisposable = Disposables.disposed()

    /**
     * Written with postValue, so the view can arrive from any thread and the page picks it up on
     * the main thread.
     */
    private val localViewLiveData by lazy { MutableLiveData<View?>() }
    private val remoteViewLiveData by lazy { MutableLiveData<View?>() }
    /**
     * A Compose snapshot list, so setUserState's in-place edits recompose the page without a
     * LiveData wrapper.
     */
    private val remoteUserStateList = mutableStateListOf<UserState>()
    private val screenShareLiveData by lazy { MutableLiveData<View?>() }

    /**
     * Casts the presenter to ConferencePresenter, so another contract implementation throws here.
     * The setters below copy the current value and assign it back with setValue, which LiveData
     * allows only on the main thread; while the value is null, copy yields null and nothing
     * changes.
     */
    private fun robotStateLiveData() = (presenter as ConferencePresenter).robotModelControllerProvider.get().robotStateModel

    override fun createPresenter(): ConferenceFragmentContract.Presenter {
        Timber.d("createPresenter")
        return RemoteamyApplication.getUserComponent(requireContext()).getConferenceComponent().presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("onCreateView")
        return ComposeView(requireContext()).apply {
            setContent {
                rememberSystemUiController().apply {
                    // Hides the status and navigation bars for full-screen video.
                    isSystemBarsVisible = false
                    // hidden system bars reappear temporarily on swipe
                    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                // keep the screen on
                DisposableEffect(Unit) {
                    // DisposableEffect(Unit) runs once while the page is composed; clearing the
                    // flag in onDispose lets the screen sleep again after the call view leaves.
                    val window = (context as Activity).window
                    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    onDispose {
                        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
                // distinctUntilChanged keeps the page from recomposing when a setter writes an
                // equal state.
                TelepresencePage(
                    robotState = robotStateLiveData().distinctUntilChanged().observeAsState(),
                    localView = localViewLiveData.observeAsState(),
                    remoteUserStateList = remoteUserStateList,
                    screenShareView = screenShareLiveData.observeAsState(),
                    presenter = presenter,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // setupConference runs only when the presenter exists and the arguments hold a
        // CallDetails; otherwise the conference is not set up here.
        presenter?.let { conferencePresenter ->
            (arguments?.getParcelable<Parcelable>("callDetails") as? CallDetails)?.let {
                conferencePresenter.setupConference(it)
            }
        }
        // The request emits one combined result that is true only if all three permissions are
        // granted; startVideo(0) follows a grant, and any denial declines the call.
        RxPermissions(this).request(
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE
        ).subscribe { granted ->
            if (granted) {
                Timber.d("permissionGranted")
                presenter.startVideo(0)
            } else {
                Timber.d("permissionDenied")
                presenter.onCallDeclined()
            }
        }.addTo(compositeDisposable)
    }

    override fun onDetach() {
        // Ends the permission subscription and the countdown. A disposed CompositeDisposable also
        // disposes anything added later, so a countdown started after detach stops at once.
        compositeDisposable.dispose()
        super.onDetach()
    }

    override fun showBusyLabel() {
        setCallEvent(R.string.label_is_busy)
    }

    override fun showCallUnavailableLabel() = setCallEvent(R.string.label_is_unavailable)

    override fun showCantConnect() {
        presenter.run {
            // Over a visible remote video the message goes into the overlay; otherwise it is shown
            // as a call event label.
            if (isRemoteShowing()) {
                setOverlayMessage(R.string.label_cant_connect)
                Timber.d("setOverlayMessage cannot connect")
            } else {
                setCallEvent(R.string.label_cant_connect)
            }
        }
    }

    override fun closeView() {
        Timber.d("closeView")
        // Does nothing once the fragment has no activity. When opened from the dialer ("newTask"
        // true), MainActivity is started before this activity finishes.
        if (activity != null) {
            if (requireArguments().getBoolean("newTask", false)) {
                MainActivity.start(requireActivity())
            }
            requireActivity().finish()
        }
    }

    override fun dismissReposeDialog() {
        // Posts to the UI thread so the presenter can call it from any thread; a dialog that is
        // absent or already hidden is left alone.
        requireActivity().runOnUiThread {
            reposeDialog?.takeIf { it.isShowing }?.dismiss()
        }
    }

    override fun enableAddUserNote(callLogId: String) {
        // Skips the write when the id is unchanged, so observers see no extra update.
        if (robotStateLiveData().value?.callLogId != callLogId) {
            Timber.d("enableAddUserNote, callLogId $callLogId")
            robotStateLiveData().value = robotStateLiveData().value?.copy(callLogId = callLogId)
        }
    }

    override fun handleDeleteLocationError() {
    }

    override fun handleNetworkResume() {
        // Clears the overlay only when it shows the reconnecting message, so other messages such
        // as the cannot-connect text stay up.
        if (robotStateLiveData().value?.overlayMessageRes == R.string.reconnecting) {
            onRemoteVideoUnpaused()
        }
    }

    override fun handleReconnecting() = setOverlayMessage(R.string.reconnecting).also { Timber.d("setOverlayMessage reconnecting") }

    override fun handleSaveLocationError() {
    }

    override fun onRemoteVideoUnpaused() {
        // Writes whenever the flag is true or unknown, then always clears the overlay message.
        if (robotStateLiveData().value?.temiRemoteVideoPaused != false) {
            robotStateLiveData().value = robotStateLiveData().value?.copy(temiRemoteVideoPaused = false)
        }
        setOverlayMessage(null)
        Timber.d("setOverlayMessage null 2")
    }

    override fun refreshLocations(newLocations: List<LocationInfo>) {
        Timber.d("LL locations $newLocations")
        // Keeps only the location names; the page receives no other LocationInfo fields.
        robotStateLiveData().value = robotStateLiveData().value?.copy(
            locations = newLocations.map { it.name }
        )
    }

    override fun setCalleeName(name: String) {
        Timber.d("setCalleeName name $name, model ${robotStateLiveData().value?.robotName}")
        if (robotStateLiveData().value?.robotName != name) {
            robotStateLiveData().value = robotStateLiveData().value?.copy(robotName = name)
        }
    }

    override fun setScreenShare(isScreenSharing: Boolean) {
        if (robotStateLiveData().value?.screenSharing != isScreenSharing) {
            robotStateLiveData().value = robotStateLiveData().value?.copy(screenSharing = isScreenSharing)
        }
    }

    override fun setUserState(userState: UserState) {
        Timber.d("Remote, setUserState uid ${userState.uid}, account ${userState.accountId.value}")
        // Upsert by uid: with [uid 1, uid 2], an update for uid 2 replaces index 1 in place, while
        // uid 3 is appended at index 2.
        val index = remoteUserStateList.indexOfFirst { it.uid == userState.uid }
        if (index >= 0) {
            remoteUserStateList[index] = userState
        } else {
            remoteUserStateList.add(userState)
        }
    }

    override fun showIsConnecting() = setOverlayMessage(R.string.label_is_connecting).also { Timber.d("setOverlayMessage connecting") }

    override fun showLocalVideo(localVideoControl: View) {
        Timber.d("showLocalVideo")
        // Also posted, like the screen share view in showScreenView.
        localViewLiveData.postValue(localVideoControl)
    }

    override fun showRemoteVideo(remoteVideoControl: View) {
        Timber.d("showRemoteVideo")
        remoteViewLiveData.postValue(remoteVideoControl)
        // Remote video arriving removes any connecting or reconnecting overlay.
        setOverlayMessage(null)
        Timber.d("setOverlayMessage null")
    }

    override fun showPoorConnectionLabel() {
        setCallEvent(R.string.label_poor_connection)
    }

    override fun showReposeDialog() = requireActivity().runOnUiThread {
        // While the repose failure dialog is showing, no repose prompt is created, so the failure
        // message is not covered.
        if (reposeFailedDialog?.isShowing == true) return@runOnUiThread

        // Neither the back key nor an outside tap can close this prompt; only Start, which calls
        // onReposeClicked, or dismissReposeDialog removes it.
        reposeDialog = ConferenceUiHelper.createDialog(
            requireContext(),
            R.string.dialog_message_repose_required,
            R.string.start,
            object : ConferenceUiHelper.DialogClickListener {
                override fun onPositiveClick() {
                    presenter.onReposeClicked()
                }
            },
            titleResId = R.string.dialog_title_repose_required,
            cancelable = false
        )?.apply { setCancelable(false) }
    }

    /**
     * The OK button dismisses the dialog through the stored field, which is why it is assigned
     * before any click can happen.
     */
    override fun showReposeFailedDialog() = requireActivity().runOnUiThread {
        reposeFailedDialog = ConferenceUiHelper.createConfirmDialog(
            requireContext(),
            R.string.dialog_message_repose_failed,
            R.string.ok,
            object : ConferenceUiHelper.DialogClickListener {
                override fun onPositiveClick() {
                    reposeFailedDialog?.dismiss()
                }
            },
        )
    }

    override fun showRemoteVideoPausedOverlay() {
        // Writes only on a real change; onRemoteVideoUnpaused reverses this.
        if (robotStateLiveData().value?.temiRemoteVideoPaused != true) {
            robotStateLiveData().value = robotStateLiveData().value?.copy(temiRemoteVideoPaused = true)
        }
    }

    override fun showScreenView(screen: View?) {
        Timber.d("showScreenView $screen")
        screenShareLiveData.postValue(screen)
    }

    /**
     * endCallAt is a count of seconds left: ticks 0,1,2… pass while tick ≤ endCallAt and map to
     * endCallAt − tick. With 3 the state gets 3, 2, 1, 0, and at 0 the time-up alert shows and the
     * call ends with ENDED. A negative value fails the first check, so nothing is emitted and the
     * call is not ended here.
     */
    override fun startCountdown(endCallAt: Long, notifyEntity: NotifyEntity?) {
        Timber.d("startCountdown, endCallAt $endCallAt")
        // Disposes any running countdown first so only one interval writes endCallAt.
        countdownDisposable.dispose()
        countdownDisposable = Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .takeWhile { it <= endCallAt }
            .map { endCallAt - it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Timber.v("Interval $it")
                robotStateLiveData().value = robotStateLiveData().value?.copy(endCallAt = it)
                if (it == 0L) {
                    Timber.d("Time is up")
                    presenter.showTimeUpAlert(notifyEntity)
                    presenter.endCall(OutgoingCallState.ENDED)
                }
            }
        // Added to the composite so onDetach also stops a running countdown.
        compositeDisposable.add(countdownDisposable)
    }

    override fun stopCountdown() {
        // -1 marks that no countdown is running.
        if (robotStateLiveData().value?.endCallAt != -1L) {
            robotStateLiveData().value = robotStateLiveData().value?.copy(endCallAt = -1L)
        }
        countdownDisposable.dispose()
    }

    override fun updateLocationsOptions(locationEvent: LocationEvent?) {
        Timber.d("locationEvent $locationEvent")
        if (robotStateLiveData().value?.locationEvent != locationEvent) {
            robotStateLiveData().value = robotStateLiveData().value?.copy(locationEvent = locationEvent)
        }
    }

    override fun waitForNotificationBeforeClosing() {
        // After 3000 ms the ringtone is stopped and the view closed; if the fragment has lost its
        // activity by then, closeView does nothing.
        Handler(Looper.getMainLooper()).postDelayed({
            presenter.stopRingtoneIfNeeded()
            closeView()
        }, 3000)
    }

    private fun setCallEvent(@StringRes eventRes: Int) {
        // Writes only when the event differs, keeping repeated labels from re-emitting.
        robotStateLiveData().value.run {
            if (this?.callEvent != eventRes) {
                robotStateLiveData().value = this?.copy(callEvent = eventRes)
            }
        }
    }

    /**
     * Passing null clears the overlay; equal values cause no write.
     */
    private fun setOverlayMessage(@StringRes messageRes: Int?) {
        robotStateLiveData().value.run {
            if (this?.overlayMessageRes != messageRes) {
                robotStateLiveData().value = this?.copy(overlayMessageRes = messageRes)
            }
        }
    }

}
