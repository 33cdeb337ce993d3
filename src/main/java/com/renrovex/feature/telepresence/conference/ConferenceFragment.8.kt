package com.renrovex.feature.telepresence.conference

import android.Manifest
import android.graphics.Point
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.ui.RoboIconBtnView
import com.renrovex.common.ui.notification.NotificationView
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.WindowUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.requests.LookAtXYRequest
import com.renrovex.data.launcherconnection.model.requests.PatrolRequest
import com.renrovex.data.launcherconnection.model.requests.TurnByRequest
import com.renrovex.data.launcherconnection.model.responses.BatteryInfoResponse
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.conference.touch.SingleTapView
import com.renrovex.feature.telepresence.conference.touch.TouchListener
import com.renrovex.feature.telepresence.locations.NewLocationDialog
import com.renrovex.temimessaging.LocationInfo
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ConferenceFragment : BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(), ConferenceFragmentContract.View, LocationsAdapter.LocationsListener, OnTouchEventListener {

    companion object {
        fun newInstance(callDetails: CallDetails, statusBarHeight: Int, isTaskNew: Boolean) = ConferenceFragment().apply {
            // "callDetails" must match the key read in onViewCreated.
            arguments = bundleOf("callDetails" to callDetails, "newTask" to isTaskNew, "statusBarHeight" to statusBarHeight)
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

    private var isAvatarAvailable = false
    private var isDarkOverLayShown = false
    private var locationsAdapter: LocationsAdapter? = null
    private lateinit var newLocationDialog: NewLocationDialog
    private var patrolDialog: AlertDialog? = null
    private var touchListener: TouchListener? = null
    private val compositeDisposable = CompositeDisposable()
    private val viewStateRelay: PublishRelay<ViewState> = PublishRelay.create()
    private var currentViewState: ViewState? = null
    private val generalNotificationsList = ArrayList<String>()

    override fun onLocationLongClick(isViewDirty: Boolean) {
        // A non-dirty view only explains how to delete. Delete mode starts only when the adapter
        // has no pending edits.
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
                // The option, follow, volume and note buttons are hidden while deleting.
                UiUtils.animateViews(false, true, view?.findViewById<View>(R.id.btnLocationOptions)!!, view?.findViewById<View>(R.id.btnFollow)!!, view?.findViewById<View>(R.id.remoteVolumeBtn)!!, view?.findViewById<View>(R.id.btnUserNote)!!)
                invalidateEditOverlay(true)
            }
        }
    }

    fun onLocationOptionPatrol() {
        patrolDialog = ConferenceUiHelper.createDialog(requireContext(), R.string.patrol_msg, R.string.start, object : ConferenceUiHelper.DialogClickListener{
            override fun onPositiveClick(){
                presenter.sendRequest(PatrolRequest())
            }
        })
    }

    fun onLocationOptionsDelete() {
        // Same as a long press, but it also shows the list and overlay first.
        if (locationsAdapter!!.isDirty().not()) {
            UiUtils.setViewsVisibility(View.VISIBLE, view?.findViewById<View>(R.id.locationsListRecyclerView)!!, view?.findViewById<View>(R.id.settingsDarkOverlay)!!)
            locationsAdapter!!.deleteMode = true
            UiUtils.animateViews(false, true, view?.findViewById<View>(R.id.btnLocationOptions)!!, view?.findViewById<View>(R.id.btnFollow)!!, view?.findViewById<View>(R.id.remoteVolumeBtn)!!, view?.findViewById<View>(R.id.btnUserNote)!!)
            invalidateEditOverlay(true)
        }
    }

    fun onLocationOptionsDismissed() {
        if (isCurrentHint(ConferencePresenter.HINT.HINT_SET)) {
            showHint(ConferencePresenter.HINT.HINT_SET)
        }
        if (isCurrentHint(ConferencePresenter.HINT.HINT_DELETE)) {
            showHint(ConferencePresenter.HINT.HINT_DELETE)
        }
        // In Move the list and overlay stay hidden after the options close.
        if (currentViewState != ViewState.Move)
            UiUtils.setViewsVisibility(View.VISIBLE, view?.findViewById<View>(R.id.locationsListRecyclerView)!!, view?.findViewById<View>(R.id.settingsDarkOverlay)!!)
    }

    fun onLocationOptionsSet() {
        UiUtils.setViewsVisibility(View.VISIBLE, view?.findViewById<View>(R.id.locationsListRecyclerView)!!, view?.findViewById<View>(R.id.settingsDarkOverlay)!!)
        onAddLocationClicked()
    }

    override fun onRemoteVideoUnpaused() {
        // Posted to the UI thread so the view swap runs there whatever thread calls in.
        requireActivity().runOnUiThread {
            UiUtils.animateViews(true, true, view?.findViewById<View>(R.id.remoteVideoView)!!)
            UiUtils.animateViews(false, true, view?.findViewById<View>(R.id.remotePausedView)!!)
        }
    }

    override fun onResume() {
        super.onResume()
        // Video toggle unchecked means local video runs, so resume it with the current mic state.
        // When checked, only the mic is re-applied, and only if it is unchecked.
        if (!view?.findViewById<ToggleButton>(R.id.videoToggleBtn)!!.isChecked) {
            presenter?.resumeLocalVideo(!view?.findViewById<ToggleButton>(R.id.videoToggleBtn)!!.isChecked, view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
        } else {
            if (!view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
                presenter!!.toggleMic(view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
        }
        val locationsList = presenter.getLocationsList()
        if (shouldEnableTouches())
            // The !! throws if touchListener was never set, so touches must be configured whenever
            // shouldEnableTouches() is true.
            touchListener!!.setCameraDimensions(presenter.cameraDimens)
        // The adapter is built once. Later list changes go through refreshLocations rather than
        // rebuilding it.
        if (shouldPresentLocationList(locationsList)
            && (locationsAdapter == null)
        )
            initLocationsList(locationsList)
        // Fullscreen only while the call buttons are shown in a call that is not a temi call
        (presenter.isTemiCall() || isViewState(ViewState.CallBtns).not()).not().apply { WindowUtils.setFullscreen(this, requireActivity()) }
    }

    override fun onSingleTap(surfaceSize: Point?, cursorPosition: Point?) {
        // A look-at needs the menu buttons shown, the other side not paused, no screen share and
        // control allowed. While driving the look-at is skipped but the tap hint still clears.
        if ((currentViewState == ViewState.MenuBtns) &&
            (presenter.isOtherSidePaused().not()) &&
            (presenter.screenSharing.not()) &&
            (presenter.isAllowControl())
        ) {
            if (presenter.isDriving().not()) {
                view?.findViewById<SingleTapView>(R.id.singleTapView)!!.animate(cursorPosition!!.x, cursorPosition.y, null)
                // The request carries surfaceSize; cursorPosition only drives the tap animation.
                presenter.sendRequest(LookAtXYRequest(surfaceSize!!.x.toFloat(), surfaceSize.y.toFloat()))
            }
            if (isCurrentHint(ConferencePresenter.HINT.HINT_TAP)) {
                hideHint(true)
            }
        } else if ((isViewState(ViewState.Transfer) || isViewState(ViewState.Move)).not()) {
            handleScreenDismissTaps()
        }
    }

    override fun onStop() {
        Timber.d("Tele: OnStop")
        // Toggle states are handed to the presenter before super.onStop(), while the view still
        // exists for the !! lookups.
        presenter?.onPause(view?.findViewById<ToggleButton>(R.id.videoToggleBtn)!!.isChecked, view?.findViewById<ToggleButton>(R.id.micToggleBtn)!!.isChecked)
        super.onStop()
    }

    override fun onSwipeHorizontal(distance: Float, turn: Int) {
        if ((presenter.isDriving().not()) &&
            (presenter.isOtherSidePaused().not()) &&
            (presenter.isAllowControl())
        )
            presenter.sendRequest(TurnByRequest(turn))
        // The swipe hint clears in MenuBtns even when the turn was not sent.
        if (isCurrentHint(ConferencePresenter.HINT.HINT_SWIPE) && isViewState(ViewState.MenuBtns))
            hideHint(false, false)
    }

    override fun onVerticalSwipe(distance: Int) {
        if ((presenter.isDriving().not()) &&
            (presenter.isOtherSidePaused().not()) &&
            (presenter.isAllowControl())
        )
            presenter.sendVerticalLookAtRequest(distance)
        if (isCurrentHint(ConferencePresenter.HINT.HINT_SWIPE) && isViewState(ViewState.MenuBtns))
            hideHint(false, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // setupConference runs before the permission request, so startVideo sees a configured
        // conference.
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
                    // Denying any of camera, audio or phone state ends the call.
                    onCallDeclined()
                }
            }
            .addTo(compositeDisposable)
        configTouches()
        activity?.apply { WindowUtils.setFullscreen(false, this) }
        // A non-temi call starts on the call buttons, which makes onResume switch to fullscreen.
        currentViewState = if (presenter.isTemiCall()) ViewState.MenuBtns else ViewState.CallBtns
    }

    override fun refreshLocations(newLocations: List<LocationInfo>) {
        requireActivity().runOnUiThread {
            // With the user-note toggle on, the presenter's list replaces newLocations. Above 6
            // entries the edit overlay is re-laid out.
            if (view?.findViewById<ToggleButton>(R.id.btnUserNote)?.isChecked == true) {
                (presenter!!.getLocationsList()).let {
                    locationsAdapter!!.dataSet = it
                    if (it.size > 6) invalidateEditOverlay(true)
                }
            } else {
                refreshLocationList(newLocations)
            }
        }
    }

    override fun searchLocation() {
        newLocationDialog.apply {
            setMode(NewLocationDialog.Mode.SEARCH_LOCATION)
            setLocations((presenter.getLocationsList()))
            clearInput()
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            show()
        }
    }

    override fun setBlockingStop(blockingStop: Boolean) {
        // The tag keeps the blocking flag beside the disabled state so it can be read back from
        // the button.
        view?.findViewById<RoboIconBtnView>(R.id.stopBtn)!!.tag = blockingStop
        view?.findViewById<RoboIconBtnView>(R.id.stopBtn)!!.isEnabled = !blockingStop
    }

    override fun setCalleeName(name: String) {
        view?.findViewById<TextView>(R.id.calleeNameTxt)!!.text = name
    }

    override fun setLocalAvatar(avatarImage: File) {
        // A file whose name contains "avatarPlaceholder" counts as no avatar, even if it exists.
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

    override fun setScreenShare(start: Boolean) {
        Timber.d("setScreenShare(start $start)")
        if (start) viewStateRelay.accept(ViewState.ScreenShare)
        else viewStateRelay.accept(ViewState.MenuBtns)
    }

    override fun showBatteryNotification(drawableId: Int, labelTxt: String, id: String, animate: Boolean) {
        ConferenceUiHelper.showGeneralNotification(
            view?.findViewById<NotificationView>(R.id.generalNotificationView),
            drawableId,
            labelTxt,
            getNotificationListener(),
            (generalNotificationsList.size > 0) && (generalNotificationsList[0] == "base.event.battery.info").not()
        )
        generalNotificationsList.add("base.event.battery.info")
        // Auto-dismissed after 3 seconds. The timer is tied to compositeDisposable.
        Single.timer(3, TimeUnit.SECONDS)
            .subscribe({
                dismissGeneralNotification(BatteryInfoResponse.URI)
            }, {
                Timber.e(it)
            })
            .addTo(compositeDisposable)
    }

    override fun showBatteryStatus(drawableId: Int, text: String, uri: String, batteryInfo: BatteryInfoResponse) {
        // Battery status is suppressed under the dark overlay and shown only in the Locations
        // state.
        if (isDarkOverLayShown)
            return
        if (isViewState(ViewState.Locations)) {
            displayBatteryInfo(text, drawableId)
        }
    }

    override fun showBusyLabel() {
        showRedLabel(R.string.label_is_busy)
    }

}
