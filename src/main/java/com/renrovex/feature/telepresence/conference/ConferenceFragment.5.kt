package com.renrovex.feature.telepresence.conference

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.PublishRelay
import com.renrovex.R
import com.renrovex.common.ui.RoboIconBtnView
import com.renrovex.common.utils.AnimUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.feature.telepresence.adapters.LocationsAdapter
import com.renrovex.feature.telepresence.conference.touch.ConferenceUiHelper
import com.renrovex.feature.telepresence.conference.touch.OnTouchEventListener
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ConferenceFragment : BaseMvpFragment<ConferenceFragmentContract.View, ConferenceFragmentContract.Presenter>(), ConferenceFragmentContract.View, LocationsAdapter.LocationsListener, OnTouchEventListener {
  private var locationsAdapter: LocationsAdapter? = null
  private var isDarkOverLayShown = false
  private var dragVideoListener: DragVideoListener? = null
  private var isGoingToHomeBase = false

  /**
   * Holds the animation subscriptions started by this fragment.
   */
  private val compositeDisposable = CompositeDisposable()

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
        // State and adapter enabling wait until the slide-in finishes, so rows cannot be tapped
        // mid-animation.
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
      // The remote-video overlay stays visible if the other side has paused, because hiding the
      // list must not uncover a paused stream.
      UiUtils.setViewsVisibility(if (presenter.isOtherSidePaused) View.VISIBLE else View.GONE,
          view!!.findViewById<View>(R.id.remoteVideoDarkOverlay))
      handleGeneralNotificationsVisibility(false)
      compositeDisposable.add(ConferenceUiHelper.animateOutDown(view!!.findViewById<View>(R.id.locationsListRecyclerView))
          .subscribe({ locationsAdapter?.disable() }, {
            Timber.e(it, "Error hiding locations list")
          }))
      locationsAdapter?.isDeleteMode = false
    }
    // Tells the drag listener whether the locations list is now shown.
    dragVideoListener?.setIsLocationsAvailable(show)
  }

  private var currentViewState: ViewState? = null
  private val viewStateRelay = PublishRelay.create<ViewState>()
  private fun showLocationsInEdit() {
    locationsAdapter!!.isDeleteMode = true
    invalidateEditOverlay(true)
    // Shows the list only if it is not already on screen, so an open list is not animated in
    // again.
    if (!view!!.findViewById<RecyclerView>(R.id.locationsListRecyclerView).isShown) showLocations(true)
    UiUtils.setViewsEnabled(false,
        view!!.findViewById<View>(R.id.btnLocationOptions),
        view!!.findViewById<View>(R.id.btnFollow),
        view!!.findViewById<View>(R.id.remoteVolumeBtn),
        view!!.findViewById<View>(R.id.btnUserNote))
    currentViewState = ViewState.LocationsEdit
  }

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

  private fun showMove(show: Boolean) {
    // A tag other than Boolean true, including null, counts as not shown before.
    val wasShownMove = view!!.findViewById<RoboIconBtnView>(R.id.stopDriveBtn).tag == true
    if (show) {
      if (!wasShownMove) {
        view!!.findViewById<RoboIconBtnView>(R.id.stopDriveBtn).isEnabled = true
      }
      if (presenter.isAllowControl) {
        // Visibility depends on control permission, but the slide-in animation below still runs
        // either way.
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
                       // Ends any press still held on the button with a synthetic ACTION_UP at
                       // (0,0) before disabling it, so its touch handling sees a release even
                       // though the finger never lifted.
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
        // Cleared before the hide animation runs, so the home-base button is hidden once and not
        // shown again by the next showMove(true).
        isGoingToHomeBase = false
        compositeDisposable.add(ConferenceUiHelper
            .animateOutDown(view!!.findViewById<View>(R.id.homeBaseEndCallBtn))
            .subscribe({
                         // Same synthetic release as for the stop button, so a held press on the
                         // home-base button is closed before it is disabled.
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
   * Shows the overlay message with the hint hidden.
   */
  private fun showOverlayMsg(s: String) {
    showOverlayMsg(s, true)
  }

  // Shows the dark overlay with the given message over the remote video
  private fun applyOverlayMsg(showHint: Boolean, overlayMsg: String) {
    // Leaving Move first moves the state to ScreenShare or MenuBtns through the relay, depending
    // on whether screen sharing is on.
    if (isViewState(ViewState.Move)) {
      if (presenter.screenSharing) {
        viewStateRelay.accept(ViewState.ScreenShare)
      } else {
        viewStateRelay.accept(ViewState.MenuBtns)
      }
    }
    if (showHint) hideHint(false, true, true)
    dismissGeneralNotification("base.event.camera.switch")
    isDarkOverLayShown = true
    hideNavigationNotification()
    view!!.findViewById<TextView>(R.id.videoPausedTxt).text = overlayMsg
    UiUtils.setViewsVisibility(View.VISIBLE,
        view!!.findViewById<View>(R.id.remoteVideoDarkOverlay),
        view!!.findViewById<View>(R.id.videoPausedTxt))

    // Over 700 ms the overlay fades from 0 to 0.6 alpha, so the video stays dimly visible, while
    // the text fades in fully.
    AnimUtils.animateProperty(700L, view!!.findViewById<View>(R.id.remoteVideoDarkOverlay), View.ALPHA, 0f, 0.6f)
    AnimUtils.animateProperty(700L, view!!.findViewById<View>(R.id.videoPausedTxt), View.ALPHA, 0f, 1f)
  }

  private fun showRedLabel(res: Int) {
    // Hops to the UI thread, so callers may be on any thread.
    requireActivity().runOnUiThread {
      // The colour is set only while a context is attached, whereas the text is set regardless.
      if (context != null) {
        view?.findViewById<TextView>(R.id.redLabel)!!.setTextColor(
            ContextCompat.getColor(requireContext(),
                R.color.red
            ))
      }
      view?.findViewById<TextView>(R.id.redLabel)!!.setText(res)
    }
  }

  enum class ViewState {
    MenuBtns, None, CallBtns, Locations, LocationsEdit, Move, Overlay, Transfer, ScreenShare
  }

  companion object {
    /**
     * Packs the call details, new-task flag and status bar height into the arguments bundle under
     * fixed keys.
     */
    fun newInstance(
      callDetails: CallDetails,
      statusBarHeight: Int,
      newTask: Boolean,
    ): ConferenceFragment {
      val fragment = ConferenceFragment()
      fragment.arguments = bundleOf(
          "callDetails" to callDetails,
          "newTask" to newTask,
          "statusBarHeight" to statusBarHeight
      )
      return fragment
    }
  }
}
