package com.renrovex.feature.telepresence.conference

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.ui.TeleVolumeView
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.utils.WindowUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import com.renrovex.feature.telepresence.locations.NewLocationDialog
import com.renrovex.temimessaging.LocationInfo

/**
 * Fragment for the conference screen. It switches its overlay between the ViewState modes by
 * pushing states into viewStateRelay.
 */
class ConferenceFragment :
    BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(),
    ConferenceFragmentContract.View, LocationsAdapter.LocationsListener, OnTouchEventListener {
    /**
     * currentViewState holds the last applied value. handleScreenDismissTaps branches on it for
     * calls that are not temi calls.
     */
    enum class ViewState {
        MenuBtns, None, CallBtns, Locations, LocationsEdit,
        Move, Overlay, Transfer, ScreenShare
    }

    /**
     * A PublishRelay does not replay, so a subscriber added later misses states accepted before it
     * subscribed.
     */
    private val viewStateRelay = PublishRelay.create<ViewState>()
    private var locationsAdapter: LocationsAdapter? = null
    private var dragVideoListener: DragVideoListener? = null

    private var patrolDialog: AlertDialog? = null
    private var deleteLocationDialog: AlertDialog? = null
    private var saveLocationDialog: AlertDialog? = null
    private var disableHint = false

    private var currentViewState: ViewState? = null

    companion object {
        /**
         * These bundle keys must match the reads elsewhere: initDragListener reads
         * "statusBarHeight" with requireArguments().getInt. bundleOf throws if callDetails is not
         * a type a Bundle can hold.
         */
        fun newInstance(callDetails: CallDetails, statusBarHeight: Int, newTask: Boolean): ConferenceFragment {
            val fragment = ConferenceFragment()
            fragment.arguments = bundleOf(
                "callDetails" to callDetails,
                "newTask" to newTask,
                "statusBarHeight" to statusBarHeight
            )
            return fragment
        }
    }

    private fun handleSkidJoyVisibility() {
        // The joystick is shown only for temi calls and is gone otherwise.
        val visibility = if (presenter!!.isTemiCall()) View.VISIBLE else View.GONE
        UiUtils.setVisibility(visibility, view!!.findViewById<View>(R.id.joystickView))
    }

    private fun handleStartDrive() {
        // The state change is posted to the UI thread because its handlers change views.
        requireActivity().runOnUiThread { viewStateRelay.accept(ViewState.Move) }
    }

    private fun handleStopDrive() {
        // Only the hint check is posted. When this runs off the main thread, the state below can
        // be emitted before the hint is shown.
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

    private fun handleViewStateLocations() {
        showMenuBtn(false)
        showCallBtnsLay(false)
        enableSkidJoyBtn(false, false)
        showMove(false)
        // Hints are checked in a fixed order: SET, then SETTINGS, then DELETE. SEND hides with
        // hideHint(true), and every other hint hides with hideHint(false, true).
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
        // The note button's clickable flag decides whether it may be made visible here.
        if (view!!.findViewById<AppCompatTextView>(R.id.btnUserNote).isClickable) {
            view!!.findViewById<AppCompatTextView>(R.id.btnUserNote).visibility = View.VISIBLE
        }
    }

    /**
     * Null dialogs are skipped, and only showing dialogs are dismissed.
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

    private fun handleScreenDismissTaps() {
        if (presenter!!.isTemiCall()) {
            if (presenter!!.getScreenSharing()) {
                viewStateRelay.accept(ViewState.ScreenShare)
            } else {
                // While delete mode is on, the tap leaves delete mode and re-enables the overlay
                // buttons without changing the view state.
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
            // For other calls, a tap toggles between CallBtns and None. Any other current state
            // ignores the tap.
            if (currentViewState == ViewState.CallBtns) {
                viewStateRelay.accept(ViewState.None)
            } else if (currentViewState == ViewState.None) {
                viewStateRelay.accept(ViewState.CallBtns)
            }
        }
    }

    private fun handleHintHidden(disableAutoHide: Boolean, requestEasyMode: Boolean) {
        // The flag is cleared before the presenter is told the hint is hidden.
        disableHint = false
        presenter!!.onHintHidden(disableAutoHide, requestEasyMode)
    }

    @SuppressLint("CheckResult")
    private fun initDragListener() {
        val canMove = presenter!!.isTemiCall()
        // The non-null cast throws if the view is null.
        val cl = (if (canMove) view?.findViewById<View>(R.id.menuBtnsLay) else view?.findViewById<View>(R.id.callBtnsLay)) as ViewGroup
        val params = cl.layoutParams as ViewGroup.MarginLayoutParams

        if (arguments != null) {
            // wait for the first layout pass with a real height before attaching the drag listener
            RxView.b(cl)
                .E { cl.height != 0 }
                .n0(1L)
                .h0 {
                    // The height passed is the bar's height plus its bottom margin. For example,
                    // 120 + 16 gives 136.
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

    private fun initLocationDialog(): NewLocationDialog {
        val dialog =
            NewLocationDialog(requireContext(), object : NewLocationDialog.NewLocationListener {
                override fun onCancelClicked() {
                    WindowUtils.setFullscreen(false, requireActivity())
                }

                override fun onSaveClicked(locationName: String) {
                    // While the other side is paused, nothing is added or saved.
                    if (presenter!!.isOtherSidePaused) {
                        return
                    }
                    // The adapter is updated first, so the new name appears in the list before the
                    // presenter saves it.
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

    private fun initLocationsList(list: List<LocationInfo>) {
        // The cast does not copy, so the adapter works on the caller's list.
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
                // This acts only when the SET hint is current and scrolling has stopped. A
                // positive scrollOffset hides the hint, a negative one changes nothing, and zero
                // checks how much of the first item shows.
                if (isCurrentHint(ConferencePresenter.HINT.HINT_SET) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollOffset <= 0) {
                        // For example, with an item 200 wide, a right edge of 90 hides the visible
                        // hint, while a right edge of 100 or more shows it again.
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
        // setPadding takes pixels, not dp.
        locationsList.setPadding(50, 0, 0, 0)
    }
}
