package com.renrovex.feature.telepresence.conference

import android.graphics.Point
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.requests.MoveByXYRequest
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.ConferencePresenter.HINT
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.conference.touch.TouchListener
import com.renrovex.feature.telepresence.conference.usernote.UserNoteActivity
import com.renrovex.feature.telepresence.locations.NewLocationDialog
import timber.log.Timber

class ConferenceFragment :
        BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(),
        ConferenceFragmentContract.View,
        LocationsAdapter.LocationsListener,
        OnTouchEventListener{

    private var touchListener: TouchListener? = null
    private var isAvatarAvailable: Boolean = false


    private var originalMarginTop: Int = 0
    private var isDarkOverLayShown = false

    private val viewStateRelay = PublishRelay.create<ViewState>()
    private var currentViewState: ViewState? = null

    private var locationsAdapter: LocationsAdapter? = null
    private var newLocationDialog: NewLocationDialog? = null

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

        // PublishRelay replays nothing, so states pushed before this subscription are never seen.
        subscribeToViewState()

        // Keep the top margin from before any insets are applied; if the layout params carry no
        // margins it falls back to 0.
        originalMarginTop = (countdownLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        // Alpha runs 0 to 255, so 59 leaves the countdown background about 23% opaque.
        countdownLayout.background.alpha = 59
        // Apply the insets listener once the root view has been laid out
        if (!ViewCompat.isLaidOut(countdownLayout.rootView) || countdownLayout.rootView.isLayoutRequested) {
            // The root view is not laid out yet, so wait for its first layout pass; the listener
            // removes itself so the insets listener is attached only once.
            countdownLayout.rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    view.removeOnLayoutChangeListener(this)
                    // Window insets handling is attached only on Android 10 (API 29) and above;
                    // older versions never get an insets listener here.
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


    txtUserNote.setOnClickListener {
        // The menu state is pushed even when no note is attached; the note screen opens only if
        // the view's tag is set.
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

    private fun invalidateEditOverlay(isVisible: Boolean) {
        flTacticalEditOverlay.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        handleNoLocationMessage(isVisible)
    }

    private fun isCurrentHint(hint: HINT): Boolean {
        return hint == presenter.currentHint()
    }

    /**
     * These three hints belong to the locations list.
     */
    private fun isCurrentHintLocations(): Boolean {
        return (presenter.currentHint() == HINT.HINT_SET
                || presenter.currentHint() == HINT.HINT_DELETE
                || presenter.currentHint() == HINT.HINT_SETTINGS)
    }

    /**
     * Reversing is allowed only while the remote video is running and no reconnect is in progress.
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
        // Reads the flag stored by newInstance; a missing key counts as false.
        presenter.onCallAccepted(requireArguments().getBoolean("newTask", false))
    }

    private fun onCallDeclined() {
        presenter.onCallDeclined()
    }

    private fun onCallMenuClicked() {
        viewStateRelay.accept(ViewState.CallBtns)
    }

    private fun onHintClicked() {
        // The send and settings hints are hidden with false, every other hint with true.
        if (isCurrentHint(HINT.HINT_SEND) || isCurrentHint(HINT.HINT_SETTINGS)) hideHint(false)
        else hideHint(true)
    }



    private fun onHoldPosition(cameraPosition: Point?, screenPosition: Point?) {
        touchListener!!.onHoldCompleted()
        Timber.d("Camera position $cameraPosition, screen position $screenPosition")
        // Only the camera position drives the move; the screen position is just logged, and a null
        // camera position throws here.
        presenter.sendRequest(MoveByXYRequest(cameraPosition!!.x, cameraPosition.y))
    }

    private fun onLocationsClicked() {
        viewStateRelay.accept(ViewState.Locations)
    }



    private fun onMuteMicClicked() {
        presenter.toggleMic(toggleMuteMic!!.isChecked)
        ConferenceUiHelper.setConditionalVisibilityInvisible(localVideoMicOffImg, toggleMuteMic!!.isChecked)
    }

    private fun onPauseCameraClicked() {
        val isPause = toggleViewPauseCamera!!.isChecked
        presenter.pauseVideo(isPause)
        toggleViewPauseCamera!!.isChecked = isPause
        if (isAvatarAvailable) {
            ConferenceUiHelper.setConditionalVisibilityInvisible(localAvatarImg, isPause)
        } else {
            // With no avatar, the avatar image stays hidden and the placeholder stands in for it
            // while paused.
            localAvatarImg!!.visibility = View.GONE
            ConferenceUiHelper.setConditionalVisibilityInvisible(localAvatarPlaceholderImg, isPause)
        }

        ConferenceUiHelper.setConditionalVisibilityInvisible(localVideoOffBackgroundView, toggleViewPauseCamera!!.isChecked)
    }

    private fun onRemoteVideoUnpaused() {
        // While screen sharing, the second flag is false and the robot button keeps its current
        // state.
        enableSkidJoyBtn(true, !presenter.screenSharing)
        if (!presenter.screenSharing) {
            setTemiBtnEnable(true)
        }
        isDarkOverLayShown = false
        UiUtils.setViewsVisibility(View.GONE, videoPausedTxt, remoteVideoDarkOverlay)
        showHint(presenter.currentHint())
        if (presenter.isZoomed()) showZoomNotification()
    }

    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            Timber.d("permissionGranted")
            presenter.startVideo(requireActivity().resources.configuration.orientation)
        } else {
            Timber.d("permissionDenied")
            // Without the permission the call cannot go on, so it is declined.
            onCallDeclined()
        }

    }


    private fun refreshLocations(newLocations: List<Location>) {
        Timber.d("Refresh Locations ${newLocations.size}")
        locationsAdapter!!.replaceLocations(newLocations as MutableList<Location>)
        // The empty-locations message follows the adapter's delete mode after each refresh.
        handleNoLocationMessage(locationsAdapter!!.isDeleteMode())
    }

    private fun sendMoveByStopRequest() {
        presenter.sendMoveByStopRequest()
    }

    companion object {
        /**
         * These bundle keys must match the keys read back from the arguments, such as "newTask" in
         * onCallAccepted.
         */
        fun newInstance(callDetails: CallDetails, statusBarHeight: Int, newTask: Boolean): ConferenceFragment =
                ConferenceFragment().apply {
                    arguments = bundleOf(
                            "callDetails" to callDetails,
                            "newTask" to newTask,
                            "statusBarHeight" to statusBarHeight
                    )
                }
    }

}
