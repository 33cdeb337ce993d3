package com.renrovex.feature.telepresence.conference

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Point
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.ui.RoboIconBtnView
import com.renrovex.common.ui.notification.NavigationNotificationView
import com.renrovex.common.ui.notification.NotificationView
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.requests.SwitchCameraRequest
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.conference.touch.SingleTapView
import com.renrovex.feature.telepresence.conference.touch.TouchListener
import com.renrovex.feature.telepresence.locations.LocationsMenuFragment
import com.renrovex.feature.telepresence.locations.NewLocationDialog
import com.renrovex.temimessaging.LocationInfo
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ConferenceFragment :
    BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(),
    ConferenceFragmentContract.View,
    LocationsAdapter.LocationsListener,
    OnTouchEventListener {

    companion object {
        fun newInstance(callDetails: CallDetails, statusBarHeight: Int, isNewTask: Boolean) =
            ConferenceFragment().apply {
                arguments = bundleOf(
                    "callDetails" to callDetails,
                    "newTask" to isNewTask,
                    "statusBarHeight" to statusBarHeight
                )
            }

        private fun ConferenceFragment.closeAfterNotification() {
            // The ringtone is stopped before the activity is closed.
            presenter.stopRingtoneIfNeeded()
            closeView()
        }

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

    private var touchListener: TouchListener? = null

    // dialogs
    private lateinit var newLocationDialog: NewLocationDialog
    private var deleteLocationDialog: AlertDialog? = null
    private var saveLocationDialog: AlertDialog? = null

    private val compositeDisposable = CompositeDisposable()

    private var locationsAdapter: LocationsAdapter? = null

    private val viewStateRelay = PublishRelay.create<ViewState>()

    private var animator: ValueAnimator? = null

    private var oldSkidEnable = true
    private var oldTemiEnable = true
    private var currentOverlayMsg = ""

    /**
     * Ids of general notifications in the order they were shown; dismissGeneralNotification relies
     * on this order.
     */
    private val generalNotificationsList = ArrayList<String>()

    enum class ViewState {
        MenuBtns, None, CallBtns, Locations, LocationsEdit, Move, Overlay, Transfer, ScreenShare
    }

    private fun toggleCameraView() {
        presenter.toggleLocalCameraView()
        // Read after toggleLocalCameraView, so the checked state tested is the one after the
        // toggle.
        val cameraToggle = view?.findViewById<ToggleButton>(R.id.L2)!!

        if (cameraToggle.isChecked) {
            presenter.pauseVideo(true)
        }
    }

    override fun allowSkidJoy(enable: Boolean) {
        // The joystick is enabled only when both this request and oldSkidEnable allow it.
        enableSkidJoyClick(enable and oldSkidEnable)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun animateLocalView(delay: Long) {
        // Posted to the UI thread. Nothing runs if the fragment has no activity.
        activity?.runOnUiThread { animateLocalViewOnUiThread(delay) }
    }

    override fun closeView() {
        // Once detached there is no activity, so the call does nothing.
        if (activity != null) {
            // Only a fragment created with newTask = true starts MainActivity before its activity
            // finishes. The key defaults to false when absent.
            if (requireArguments().getBoolean("newTask", false)) {
                MainActivity.start(requireActivity())
            }

            requireActivity().finish()
        }
    }

    override fun disableAcceptUI() {
        // 0.6 alpha marks the disabled accept button visually.
        view!!.findViewById<RoboIconBtnView>(R.id.b).isEnabled = false
        view!!.findViewById<RoboIconBtnView>(R.id.b).alpha = 0.6f
    }

    private var disableHint = false

    override fun disableHintForTouch(disableHint: Boolean) {
        this.disableHint = disableHint
    }

    override fun dismissAddLocationDialog() {
        if (newLocationDialog.isShowing) {
            newLocationDialog.dismiss()
        }
    }

    override fun dismissGeneralNotification(id: String) {
        // Camera-switch notifications always use V4 and every other id uses y, so at most one of
        // each kind is on screen.
        if (id == "base.event.camera.switch") {
            view!!.findViewById<NotificationView>(R.id.V4).hide()
        } else {
            view!!.findViewById<NotificationView>(R.id.y).hide()
        }
        // Index 0 is the earliest notification still shown. When it is dismissed while another
        // remains, the remaining view's margin is shortened so it takes the freed slot.
        if (generalNotificationsList.size > 1 && generalNotificationsList[0] == id) { // previous notifications exist, shortening margin
            if (id == "base.event.camera.switch") {
                view!!.findViewById<NotificationView>(R.id.y).shortenNotificationMargin()
            } else {
                view!!.findViewById<NotificationView>(R.id.V4).shortenNotificationMargin()
            }
        }
        // Removes only the first matching id. An id that is not in the list leaves it unchanged.
        generalNotificationsList.remove(id)
    }

    override fun dismissIfInLocationsPage() {
        if (presenter.isTemiCall() && !presenter.getScreenSharing()) {
            // Leaving delete mode restores alpha and the edit overlay before the state switches
            // back to MenuBtns.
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
            // The menu fragment is removed only if it is currently added.
            if (frag?.isAdded == true) {
                activity?.supportFragmentManager?.beginTransaction()?.remove(frag)?.commit()
            }
        }
    }

    override fun dismissReposeDialog() {
        requireActivity().runOnUiThread {
            dismissReposeDialogOnUiThread()
        }
    }

    override fun displayActionText() {
        view!!.findViewById<TextView>(R.id.R).text = getString(R.string.outgoing_call)
    }

    override fun enableAddUserNote(enable: Boolean, callLogId: String) {
        Timber.d("Tele: enableAddUserNote $enable")
        view!!.findViewById<AppCompatTextView>(R.id.O).isClickable = enable
        // A blank callLogId keeps the previously stored tag.
        if (callLogId.isNotBlank()) {
            view!!.findViewById<AppCompatTextView>(R.id.O).tag = callLogId
        }

        if (enable) {
            // When enabled, O takes whatever visibility L currently has instead of becoming
            // VISIBLE outright.
            view!!.findViewById<AppCompatTextView>(R.id.O).visibility =
                view!!.findViewById<AppCompatTextView>(R.id.L).visibility
        } else {
            view!!.findViewById<AppCompatTextView>(R.id.O).visibility = View.GONE
        }
    }

    override fun enableMenu(enable: Boolean) {
        Timber.d("enableMenu - %b", enable)
        // Does nothing unless both X1 and U exist, for example when no view is inflated.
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

    override fun enableTemiBtnClick(enable: Boolean) {
        // Same gating as allowSkidJoy: oldTemiEnable can keep the button disabled whatever the
        // caller passes.
        view!!.findViewById<RoboIconBtnView>(R.id.X1).isEnabled = oldTemiEnable && enable
    }

    override fun handleAllowEditLocationState(allowEdit: Boolean) {
        locationsAdapter?.setEditable(allowEdit)
        // When editing is revoked, an open add/edit dialog is closed too.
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

    override fun handleDeleteLocationError() {
        deleteLocationDialog = ConferenceUiHelper.createDialog(
            requireContext(),
            R.string.location_not_deleted,
            R.string.action_retry,
            object : ConferenceUiHelper.DialogClickListener {
                override fun onPositiveClick() {
                    // Retry reopens the locations edit state.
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

    override fun handleNetworkResume() {
        // Acts only when the reconnecting message is the current overlay, compared as text against
        // the same string resource.
        if (currentOverlayMsg == getString(R.string.reconnecting)) {
            requireActivity().runOnUiThread {
                handleNetworkResumeOnUiThread()
            }
            // After the network resumes, the paused overlay is restored or cleared to match the
            // remote side's state.
            if (presenter.isOtherSidePaused()) {
                showRemoteVideoPausedOverlay()
            } else {
                onRemoteVideoUnpaused()
            }
        }
    }

    override fun handleReconnecting() {
        // The Overlay view state is set only for temi calls, but the reconnecting message is shown
        // for every call.
        if (presenter.isTemiCall()) {
            viewStateRelay.accept(ViewState.Overlay)
        }
        requireActivity().runOnUiThread {
            handleReconnectingOnUiThread()
        }
        showOverlayMsg(getString(R.string.reconnecting))
    }

    override fun handleSaveLocationError() {
        // The adapter is reordered before the retry dialog is built.
        locationsAdapter!!.reorderLocations()
        saveLocationDialog = ConferenceUiHelper.createDialog(
            requireContext(),
            R.string.location_not_saved,
            R.string.action_retry,
            object : ConferenceUiHelper.DialogClickListener {
                override fun onPositiveClick() {
                    // Retry reopens the add-location dialog.
                    onAddLocationClicked()
                }
            }
        )
    }

    override fun hideAllButtons() {
        viewStateRelay.accept(ViewState.None)
    }

    override fun hideHint(shouldClose: Boolean, shouldAnimate: Boolean) {
        hideHint(shouldClose, shouldAnimate, false)
    }

    override fun hideNavigationNotification() {
        if (view?.findViewById<NavigationNotificationView>(R.id.m2)!!.isNotificationShowing()) {
            view?.findViewById<NavigationNotificationView>(R.id.m2)!!.hide()
        }
    }

    override fun onAddLocationClicked() {
        newLocationDialog.setMode(NewLocationDialog.Mode.ADD_LOCATION)
        newLocationDialog.setLocations(presenter.getLocationsList())
        // Clears input so text from an earlier add or a failed save is not reused.
        newLocationDialog.clearInput()
        newLocationDialog.window
            ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        newLocationDialog.show()

        if (isCurrentHint(ConferencePresenter.HINT.HINT_SET)) {
            hideHint(true)
        }
    }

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

    override fun onDestroyView() {
        // Runs before super.onDestroyView while view is still non-null; view!! throws otherwise.
        view!!.findViewById<FrameLayout>(R.id.T1).removeAllViews()
        animator?.cancel()
        super.onDestroyView()
    }

    override fun onDetach() {
        touchListener = null
        // clear() disposes current subscriptions but, unlike dispose(), lets the same
        // CompositeDisposable accept new ones after reattach.
        compositeDisposable.clear()
        super.onDetach()
    }

    override fun onDoubleTap(globalPoint: Point?) {
        // Camera switch requires not driving, an unpaused remote side and control permission. The
        // double-tap hint is hidden either way.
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

    override fun onHold(point: Point?, localPoint: Point?) {
        // A hold animates only in MenuBtns with the remote unpaused and control allowed.
        // localPoint!! throws on null in that branch.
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

    override fun onLocationClicked(location: LocationInfo, isDeleteMode: Boolean) {
        if (isDeleteMode) {
            // In delete mode the entry is removed from the adapter before the presenter is
            // notified, so the list updates immediately.
            locationsAdapter!!.removeLocation(location.name)
            handleNoLocationMessage(true)
        }
        presenter.onLocationClicked(location.name, isDeleteMode)
    }
}
