/*
 * Shows a slide-up menu of location commands for one remote peer and passes the chosen command to
 * the hosting activity through LocationOptionsCallback. When the view is created, the fragment
 * reads its arguments, fills the RecyclerView with a LocationsMenuAdapter and slides it in. Two Rx
 * subscriptions keep that adapter's permissions and location count up to date from robot events.
 * Most actions slide the list out, and when the slide-out ends pendingSort decides the next step:
 * either the list is refilled with sort options and slid back in, or CLOSE is reported and the
 * fragment removes itself.
 */
package com.renrovex.feature.telepresence.locations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.UiUtils
import com.renrovex.data.launcherconnection.RobotStatusManager
import com.renrovex.data.launcherconnection.model.event.LocationRequest
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.RobotsRepository
import com.renrovex.feature.telepresence.conference.ConferenceFragment
import com.renrovex.feature.telepresence.locations.sort.SortCommand
import com.renrovex.feature.telepresence.locations.sort.SortMenuAdapter
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class LocationsMenuFragment : Fragment() {

    companion object {
        val TAG: String = LocationsMenuFragment::class.java.simpleName

        /**
         * The three argument keys must match the keys read back in onViewCreated and
         * setupLocationList.
         */
        fun newInstance(listSize: Int, peerId: String, allowEdit: Boolean): LocationsMenuFragment {
            val fragment = LocationsMenuFragment()
            val bundle = Bundle()
            bundle.putInt("listSize", listSize)
            bundle.putString("peerId", peerId)
            bundle.putBoolean("allowEdit", allowEdit)

            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * CLOSE is only sent from the slide-out animation's end handler, and only when no sort menu is
     * pending.
     */
    enum class LocationMenuCommand {
        DELETE, SET, PATROL, CLOSE
    }

    // Set when the sort menu should be shown once the current menu has slid out
    private var pendingSort = false

    /**
     * The hosting activity must implement this, because onAttach gets the callback by casting the
     * activity.
     */
    interface LocationOptionsCallback {
        fun onLocationMenuCommand(command: LocationMenuCommand)
        fun onSortCommand(sortCommand: SortCommand)
    }

    /**
     * Stays null when the activity does not implement the interface, and is cleared again in
     * onDetach.
     */
    private var callback: LocationOptionsCallback? = null

    /**
     * Stays referenced even while the RecyclerView shows the sort adapter, so Rx updates keep
     * reaching it.
     */
    private var locationsMenuAdapter: LocationsMenuAdapter? = null

    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var robotStatusManager: RobotStatusManager
    private lateinit var robotsRepository: RobotsRepository

    /**
     * Holds both Rx subscriptions, which are disposed together in onDetach.
     */
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            callback = activity as LocationOptionsCallback
        } catch (e: ClassCastException) {
            // A failed cast is only logged, so the fragment still attaches with a null callback.
            Timber.e("$activity must implement LocationOptionsCallback")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.locations_menu_fragment, container, false)
    }

    override fun onDetach() {
        callback = null
        disposables.dispose()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These managers must be assigned before the subscriptions below, which read them.
        sharedPreferencesManager = RemoteamyApplication.getAppComponent(requireContext()).getSharedPreferences()
        robotStatusManager = RemoteamyApplication.getAppComponent(requireContext()).getRobotStatusManager()
        robotsRepository = RemoteamyApplication.getAppComponent(requireContext()).getRobotsRepository()

        // Tapping outside the list slides it out, which closes the menu unless a sort is pending.
        view.findViewById<RelativeLayout>(R.id.locationsMenuBackground)
            .setOnClickListener { slideMenu(false) }

        // Missing arguments fall back to a list size of 1 and an empty peer id.
        val listSize = arguments?.getInt("listSize", 1) ?: 1
        val peerId = arguments?.getString("peerId", "") ?: ""

        // The layout manager is set and the list hidden before setupLocationList assigns the
        // adapter and slides the list in.
        setupRecyclerLayout()

        setupLocationList(listSize)

        subscribeToLocationUpdates(peerId)
        observeLocationState(peerId)
    }

    private fun observeLocationState(peerId: String) {
        // combineLatest only emits after both sources have emitted. Because the battery stream
        // starts with false, the first location event is enough, and the peer counts as not
        // charging until its own battery info arrives. For example, a location event alone gives
        // (request, false); a later battery event for peerId with isCharging 1 re-emits (request,
        // true). Location events are not filtered by peer.
        Flowable.combineLatest<LocationRequest, Boolean, Pair<LocationRequest, Boolean>>(
            robotStatusManager.getLocationsEventObservable()
                .toFlowable(BackpressureStrategy.LATEST)
                .map { it.request }
                .distinctUntilChanged(),
            robotStatusManager.getBatteryInfoObservable()
                .toFlowable(BackpressureStrategy.LATEST)
                .filter { (id) -> id == peerId }
                .map { (_, batteryInfo) -> batteryInfo.request.isCharging == 1 }
                .startWith(false)
                .distinctUntilChanged(),
            { locationState, isCharging ->
                Pair(locationState, isCharging)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (locationState, isCharging) ->
                locationsMenuAdapter?.updatePermissions(locationState.canSaveLocation,
                                                  locationState.canDeleteLocation,
                                                  locationState.canPositioning,
                                                  isCharging)
            }, { t1 -> Timber.e(t1, "Error with location update") })
            .addTo(disposables)
    }

    /**
     * The adapter is only updated while the list shows the locations adapter. If the view is gone
     * or the sort menu is up, the comparison fails and nothing changes.
     */
    fun refreshEditable(allowEdit: Boolean) {
        val recycler = view?.findViewById<RecyclerView>(R.id.locationsMenuList)
        if (recycler?.adapter == locationsMenuAdapter) {
            locationsMenuAdapter?.apply {
                setAllowEditLocation(allowEdit)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Keeps only pairs whose first value is this peer, skips repeats of an equal pair, and gives
     * the adapter the size of the pair's list.
     */
    private fun subscribeToLocationUpdates(peerId: String) {
        robotsRepository.updateLocationForConferenceRelay
            .filter { robotPair -> robotPair.first == peerId }
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Called on the main thread because of observeOn above.
                locationsMenuAdapter?.setLocationCount(it.second.size)
            }, { t ->
                Timber.e(t, "Error with location update")
            })
            .addTo(disposables)
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its OK button; styling is applied
     * after show() has created it.
     */
    private fun showMessageDialog(message: String) {
        val underDialog = AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ -> }
            .setCancelable(false)
            .show()

        UiUtils.styleDialog(requireContext(), underDialog, true)
    }

    private fun slideMenu(visible: Boolean) {
        // Distance covered by one row, including its bottom margin
        val height = requireView().findViewById<RecyclerView>(R.id.locationsMenuList).run {
            // The offset is the RecyclerView's own current height plus its bottom margin.
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams
            marginParams.bottomMargin + this.height
        }

        val slide = if (visible) {
            // Slide-in starts itemCount × height below its place and moves up to zero. For
            // example, 3 items with a height of 200 start 600 px down. An adapter must already be
            // set, or !! throws.
            val from = (requireView().findViewById<RecyclerView>(R.id.locationsMenuList).adapter!!.itemCount * height).toFloat()
            TranslateAnimation(0f, 0f, from, 0f)
        } else {
            // Slide-out moves the list down by one height. Only this direction gets the end
            // listener that closes the menu or opens the sort menu.
            val to = 0f+height
            TranslateAnimation(0F, 0F, 0f, to).apply { attachAnimationListener(this, this@LocationsMenuFragment) }
        }

        slide.duration = 250
        // fillAfter keeps the list at the animation's end position, so a slid-out list stays
        // displaced until the fragment is removed.
        slide.fillAfter = true
        slide.interpolator = AccelerateDecelerateInterpolator()
        requireView().findViewById<RecyclerView>(R.id.locationsMenuList).startAnimation(slide)
        // The list starts INVISIBLE (see setupRecyclerLayout); the first slide-in is what makes it
        // visible.
        requireView().findViewById<RecyclerView>(R.id.locationsMenuList).visibility = View.VISIBLE
    }

    /**
     * Runs when the slide-out finishes. A pending sort swaps in the sort menu and clears the flag;
     * otherwise the activity gets CLOSE and the fragment is removed. commitAllowingStateLoss lets
     * the removal run even after the activity's state has been saved.
     */
    private fun attachAnimationListener(animation: TranslateAnimation, fragment: Fragment) {
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(p0: Animation?) = Unit

            override fun onAnimationEnd(p0: Animation?) {
                if (pendingSort) {
                    showSortMenu()
                    pendingSort = false
                } else {
                    callback!!.onLocationMenuCommand(LocationMenuCommand.CLOSE)
                    requireActivity().supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }

            override fun onAnimationRepeat(p0: Animation?) = Unit
        })
    }

    /**
     * Public way to dismiss the menu; it goes through the same slide-out and end-of-animation path
     * as a tap.
     */
    fun closeView() {
        slideMenu(false)
    }

    /**
     * i is the location count handed to the adapter, later updated by subscribeToLocationUpdates.
     */
    private fun setupLocationList(i: Int) {
        val commandList = getLocationCommands()

        locationsMenuAdapter = LocationsMenuAdapter(requireContext(),
                                       commandList,
                                       i,
                                       object : LocationsMenuAdapter.LocationsMenuAdapterListener {
                                           override fun onPatrolClicked() {
                                               callback!!.onLocationMenuCommand(LocationMenuCommand.PATROL)
                                               slideMenu(false)
                                           }

                                           override fun showInfoMessage(option: String) {
                                               showMessageDialog(option)
                                               slideMenu(false)
                                           }

                                           override fun onRemoveClicked() {
                                               callback!!.onLocationMenuCommand(LocationMenuCommand.DELETE)
                                               slideMenu(false)
                                           }

                                           override fun onAddClicked() {
                                               callback!!.onLocationMenuCommand(LocationMenuCommand.SET)
                                               slideMenu(false)
                                           }

                                           override fun onSortClicked() {
                                               // The sort menu is not shown yet; it is opened by
                                               // the slide-out end handler once this animation
                                               // finishes.
                                               pendingSort = true
                                               slideMenu(false)
                                           }

                                           // Unlike the other actions, repose leaves the menu
                                           // open. It only acts when a ConferenceFragment is found
                                           // under that tag and is added.
                                           override fun onReposeClicked() {
                                               (requireFragmentManager().findFragmentByTag("ConferenceFragment") as? ConferenceFragment)?.run {
                                                   if (isAdded) {
                                                       Timber.d("repose action")
                                                       startRepose()
                                                   }
                                               }
                                           }
                                       })

        // Editing is allowed when the argument is missing.
        locationsMenuAdapter!!.setAllowEditLocation(requireArguments().getBoolean("allowEdit", true))

        requireView().findViewById<RecyclerView>(R.id.locationsMenuList).adapter = locationsMenuAdapter
        slideMenu(true)
    }

    /**
     * Refills the same RecyclerView with sort options. Picking one sends the sort command and
     * slides out, and since pendingSort is then false, the menu closes. The saved sort preference
     * must be non-null, because !! throws otherwise.
     */
    private fun showSortMenu() {
        val sortCommandList = getSortCommands()

        val sortAdapter = SortMenuAdapter(requireContext(),
                                          sortCommandList,
                                          sharedPreferencesManager.getLocationSortPreference()!!,
                                          object : SortMenuAdapter.SortLocationsMenuAdapterListener {
                                              override fun onSortByRecentAdded() {
                                                  callback!!.onSortCommand(SortCommand.SORT_BY_RECENT_ADDED)
                                                  slideMenu(false)
                                              }

                                              override fun onSortByMostUsed() {
                                                  callback!!.onSortCommand(SortCommand.SORT_BY_MOST_USED)
                                                  slideMenu(false)
                                              }
                                          })

        requireView().findViewById<RecyclerView>(R.id.locationsMenuList).adapter = sortAdapter
        slideMenu(true)
    }

    /**
     * Hides the list so it does not show at rest before the first slide-in.
     */
    private fun setupRecyclerLayout() {
        requireView().findViewById<RecyclerView>(R.id.locationsMenuList).visibility = View.INVISIBLE

        val layoutManager = LinearLayoutManager(activity)

        requireView().findViewById<RecyclerView>(R.id.locationsMenuList)
            .layoutManager = layoutManager
    }

    private fun getLocationCommands(): List<LocationCommand> {
        // Commands appear in their enum declaration order.
        return LocationCommand.values().toList()
    }

    private fun getSortCommands(): List<SortCommand> {
        // Sort options also follow their enum declaration order.
        return SortCommand.values().toList()
    }
}
