/*
 * Shows the user's robots for the selected organization as a filterable list or large-card grid,
 * with a top bar for search, view mode and organization switching. The presenter pushes data in
 * through showOrganization, showRobotStatuses, showSplash and showEmptyState, and adapter clicks
 * come back through the Listener callbacks, which route to activities, dialogs or presenter calls.
 * sharedPreferencesManager is read in onCreate, and the binding, adapter and top bar are built in
 * onViewCreated, so views and adapter exist only after that point. binding is cleared in
 * onDestroyView, and the Rx disposables live until onDetach.
 */
package com.renrovex.feature.temistatus

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.glide.MediaKey
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.StringUtils
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.present.RobotStatus
import com.renrovex.databinding.TemiStatusFragmentBinding
import com.renrovex.feature.linkbase.StartMeetingDialogFragment
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.members.MembersActivity
import com.renrovex.feature.robotsettings.RobotSettingsActivity
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.tutorialsplash.Splash
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class TemiStatusFragment : BaseMvpFragment<TemiStatusContract.View, TemiStatusContract.Presenter>(),
        TemiStatusContract.View, TemiStatusAdapter.Listener {

    /**
     * Holds the permission request from startMeeting so that it is disposed in onDetach instead of
     * outliving the fragment.
     */
    private val disposables = CompositeDisposable()
    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! here assumes the
     * view still exists.
     */
    private var binding: TemiStatusFragmentBinding?=null
    /**
     * Assigned in setupRecyclerView during onViewCreated, so top-bar click handlers and presenter
     * callbacks must not run before that.
     */
    private lateinit var temiStatusAdapter: TemiStatusAdapter
    /**
     * Set by hideProgress and cleared by showEmptyState, so non-null means a shimmer skeleton is
     * currently bound to the list.
     */
    private var skeletonScreen: RecyclerViewSkeletonScreen? = null
    /**
     * Filled in onCreate from the app component, before onViewCreated reads showTemiCard and
     * selectedOrgId from it.
     */
    lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Each Splash value maps to its own dialog, and all of them are shown under the tag "Splash".
     */
    override fun showSplash(splash: Splash) {
        Timber.d("Show splash $splash")
        val splashDialog = when (splash) {
            Splash.ORGANIZATION -> OrganizationSplashFragment()
            Splash.SUBSCRIPTION -> SubscriptionSplashFragment()
            Splash.TEMI_V3 -> TemiV3SplashFragment.newInstance()
        }
        splashDialog.show(parentFragmentManager, "Splash")
    }

    /**
     * Opens the members screen only when checkInternetConnection passes; otherwise the click does
     * nothing here.
     */
    override fun onMembersClicked(robotModel: RobotModel) {
        if (checkInternetConnection()) {
            MembersActivity.start(requireContext(), robotModel.id)
        }
    }

    /**
     * Gets the presenter from the per-user component tied to the current context.
     */
    override fun createPresenter(): TemiStatusContract.Presenter =
            RemoteamyApplication.getUserComponent(requireContext()).temiStatusComponent.getPresenter()

    /**
     * Runs the adapter's android.widget.Filter asynchronously, and the count callback picks the
     * view to show: the list when at least one item matches, otherwise the empty-result label. The
     * label text depends on the cause: "no results" for typed queries, and for non-user calls it
     * depends on whether an organization is selected. For example, filterList2("") with a blank
     * selectedOrgId and no robots shows the no-organization text and resets the title.
     */
    fun filterList2(query: String, userInput: Boolean = false) {
        Timber.i("filterList(query) query : $query, userInput $userInput")
        temiStatusAdapter.filter.filter(query) { count ->
            when {
                count > 0 -> {
                    binding?.run {
                        UiUtils.setViewsVisibility(View.VISIBLE, temiRecyclerView)
                        UiUtils.setViewsVisibility(View.GONE, emptySearchResult)
                    }

                }
                else -> {
                    binding?.run {
                        UiUtils.setViewsVisibility(View.GONE, temiRecyclerView)
                        UiUtils.setViewsVisibility(View.VISIBLE, emptySearchResult)
                    }
                    if (userInput) {
                        binding!!.emptySearchResult.setText(R.string.label_no_results)
                    } else {
                        // A blank selectedOrgId means no organization is chosen, so the empty list
                        // is explained as a missing organization rather than missing robots.
                        if (sharedPreferencesManager.selectedOrgId.isBlank()) {
                            binding!!.emptySearchResult.setText(R.string.organization_no_organization_assigned)
                            binding!!.title.setText(R.string.label_teamy_contacts)
                        } else {
                            binding!!.emptySearchResult.setText(R.string.organization_no_temi_assigned)
                        }
                    }

                }
            }

        }
    }

    override fun onCustomiseClicked(robotModel: RobotModel) {
        RobotSettingsActivity.start(requireContext(), robotModel.id)
    }

    /**
     * Search counts as open while the search field is visible. Closing it reuses the back button's
     * click handler so all the title and filter restoration runs in one place, and the Boolean
     * reports whether anything was closed.
     */
    fun closeSearchIfOpen(): Boolean =
            if (binding!!.editTextSearchBar.visibility == View.VISIBLE) {
                binding!!.backButton.callOnClick()
                true
            } else {
                false
            }

    /**
     * Builds the adapter with the stored card mode, attaches a vertical LinearLayoutManager, then
     * calls hideProgress, which binds the shimmer skeleton over the empty list.
     */
    private fun setupRecyclerView() {
        temiStatusAdapter = TemiStatusAdapter(requireActivity(), this, sharedPreferencesManager.showTemiCard)
        binding!!.temiRecyclerView.adapter = temiStatusAdapter
        binding!!.temiRecyclerView.layoutManager = LinearLayoutManager(activity)
        hideProgress()
    }

    override fun showPairingInfo(robotName: String, contact: String) {
        showNotificationDialog("", getString(R.string.busy_reason_telepresence, robotName, contact))
    }

    /**
     * Wires every top-bar control. The two view-mode icons are mutually exclusive: the card icon
     * is visible only in list mode and the list icon only in card mode, so exactly one is offered
     * as the switch target.
     */
    private fun setupTopBar(binding: TemiStatusFragmentBinding) {
        UiUtils.setVisible(!sharedPreferencesManager.showTemiCard, binding.showTemiCardImg)
        UiUtils.setVisible(sharedPreferencesManager.showTemiCard, binding.showTemiListImg)
        // Switching to large cards persists the choice and, if a skeleton is showing, rebinds it
        // so the shimmer layout matches the new card size.
        binding.showTemiCardImg.setOnClickListener {
            temiStatusAdapter.setLargeCards(true)
            sharedPreferencesManager.showTemiCard = true
            if (skeletonScreen != null) hideProgress()
            UiUtils.setVisible(!sharedPreferencesManager.showTemiCard, binding.showTemiCardImg)
            UiUtils.setVisible(sharedPreferencesManager.showTemiCard, binding.showTemiListImg)
            binding.temiRecyclerView.invalidate()
        }

        binding.showTemiListImg.setOnClickListener {
            temiStatusAdapter.setLargeCards(false)
            sharedPreferencesManager.showTemiCard = false
            if (skeletonScreen != null) hideProgress()
            UiUtils.setVisible(!sharedPreferencesManager.showTemiCard, binding.showTemiCardImg)
            UiUtils.setVisible(sharedPreferencesManager.showTemiCard, binding.showTemiListImg)
            binding.temiRecyclerView.invalidate()
        }

        // Entering search hides the default title group, both view-mode icons and the organization
        // icon, which is faded to alpha 0 rather than hidden, then opens the keyboard. Each
        // keystroke filters with userInput = true.
        binding.btnSearchBar.setOnClickListener {
            UiUtils.setVisible(false, binding.titleGroupDefault)
            UiUtils.setVisible(true, binding.titleGroupSearch)
            UiUtils.setVisible(false, binding.showTemiListImg)
            UiUtils.setVisible(false, binding.showTemiCardImg)
            binding.iconOrganization.alpha = 0f
            UiUtils.setVisible(false, binding.iconOrganizationInitials)
            UiUtils.showKeyboard(binding.editTextSearchBar, requireActivity())

            binding.editTextSearchBar.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    val query = editable?.toString() ?: ""
                    filterList2(query, true)
                }

                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

                override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            })
        }

        // Leaving search restores the view-mode icon that matches the stored mode. The
        // organization icon comes back only if an organization is selected. Clearing the text and
        // filtering with "" brings back the full list, or the organization-based empty message.
        binding.backButton.setOnClickListener {
            UiUtils.setVisible(true, binding.titleGroupDefault)
            UiUtils.setVisible(false, binding.titleGroupSearch)
            if (sharedPreferencesManager.showTemiCard) {
                UiUtils.setVisible(true, binding.showTemiListImg)
                UiUtils.setVisible(false, binding.showTemiCardImg)
            } else {
                UiUtils.setVisible(false, binding.showTemiListImg)
                UiUtils.setVisible(true, binding.showTemiCardImg)
            }
            if (!sharedPreferencesManager.selectedOrgId.isBlank()){
                binding.iconOrganization.alpha = 1.0f
                UiUtils.setVisible(true, binding.iconOrganizationInitials)
            }
                
            UiUtils.hideKeyboard(requireActivity())
            binding.editTextSearchBar.setText("")
            filterList2("")
        }

        // The organization dialog returns an org id. A blank id sends the user to MainActivity's
        // organization list, and any other id is passed to the presenter as the new selection.
        binding.iconOrganization.setOnClickListener {
            OrganizationDialogFragment(
                    callback = { orgId ->
                        if (orgId.isBlank()) {
                            (activity as MainActivity).showOrganizationList()
                        } else {
                            presenter.selectOrganization(orgId)
                        }
                    }
            ).show(parentFragmentManager, "Org")
        }

        // Tapping the initials badge opens the same dialog with the same callback as the image
        // icon, because the badge is shown in place of the image when there is no image.
        binding.iconOrganizationInitials.setOnClickListener {
            OrganizationDialogFragment(
                    callback = { orgId ->
                        if (orgId.isBlank()) {
                            (activity as MainActivity).showOrganizationList()
                        } else {
                            presenter.selectOrganization(orgId)
                        }
                    }
            ).show(parentFragmentManager, "Org")
        }
    }

    /**
     * Replaces the adapter data and then reapplies the current search text, so an active search
     * keeps filtering the fresh list.
     */
    override fun showRobotStatuses(temiList: List<RobotStatus>) {
        binding!!.loadingProgressBar.visibility = View.GONE
        temiStatusAdapter.updateRobots(temiList)
        filterList2(binding!!.editTextSearchBar.text?.toString() ?: "")

        // If the start-meeting dialog is open for a robot, it gets that robot's fresh status from
        // the new list. For example, with robotId "r1" and a list containing r1, the dialog
        // receives r1's RobotStatus. An absent robot or a blank id leaves the dialog unchanged.
        val startMeetingDialog = requireFragmentManager().findFragmentByTag("StartMeetingDialogFragment")
        if (startMeetingDialog != null && startMeetingDialog.isAdded) {
            val startMeetingDialogFragment = startMeetingDialog as StartMeetingDialogFragment
            val robotId = startMeetingDialogFragment.robotId
            if (robotId.isNotBlank()) {
                temiList.firstOrNull { it.robotModel.id == robotId }?.let {
                    startMeetingDialogFragment.updateRobotStatus(it)
                }
            }
        }
    }

    /**
     * Asks for confirmation with the robot's name in the title and description, and only on
     * confirm hands the robot to presenter.selectRobot.
     */
    override fun onLeaveClicked(robotModel: RobotModel) {
        if (checkInternetConnection()) {
            showConfirmationDialog(String.format(requireContext().getString(R.string.do_you_want_to_leave), robotModel.name),
                    String.format(requireContext().getString(R.string.leave_description), robotModel.name),
                    object : BaseMvpFragment.DialogListener {
                        override fun onConfirm() {
                            presenter.selectRobot(robotModel)
                        }
                    })
        }
    }

    /**
     * Checks the robot's state in a fixed priority order: telepresence, then OTA, forced recharge,
     * mapping, reposition, and finally blocked member calls. When the robot is in telepresence, it
     * places a call to the first call peer, if there is one, and shows no dialog. For the other
     * states it shows a notification with the matching reason. When no condition holds, the reason
     * stays blank and nothing is shown.
     */
    override fun onInfoClicked(status: ActivityStatus?, availability: TelepresenceAvailability?, name: String) {
        var reason = ""
        val activity = status?.activity
        if (activity != null && activity.inTele) {
            val callPeer = activity.telepresence.extra?.callPeers?.firstOrNull()
            if (callPeer != null) {
                presenter.placeCall(name, callPeer)
            }
        } else if (activity != null && activity.inOTA) {
            reason = getString(R.string.busy_reason_ota)
        } else if (activity != null && activity.inForceRecharge) {
            reason = getString(R.string.busy_reason_recharge)
        } else if (activity != null && activity.inMapping) {
            reason = getString(R.string.busy_reason_mapping)
        } else if (activity != null && activity.inRepose) {
            reason = getString(R.string.busy_reason_reposition)
        } else if (availability != null && !availability.allowMembersCall) {
            reason = getString(R.string.info_block_incoming_calls)
        }
        if (reason.isNotBlank()) {
            showNotificationDialog("", reason)
        }
    }

    /**
     * A custom LinearSmoothScroller makes the target item snap to the given edge. With the default
     * SNAP_TO_START, the item at position ends aligned with the top or left of the list. Nothing
     * scrolls if no layout manager is set.
     */
    fun smoothSnapToPosition(mRecyclerView: RecyclerView, position: Int, snapPreference: Int = LinearSmoothScroller.SNAP_TO_START) {
        val smoothScroller = object : LinearSmoothScroller(mRecyclerView.context) {
            override fun getVerticalSnapPreference(): Int = snapPreference

            override fun getHorizontalSnapPreference(): Int = snapPreference
        }
        smoothScroller.setTargetPosition(position)
        mRecyclerView.layoutManager?.startSmoothScroll(smoothScroller)
    }

    /**
     * Requests camera, microphone and phone-state permissions. RxPermissions emits true only when
     * all of them are granted, and a meeting starts only then and after checkConnectivityForCall
     * accepts the presenter's connection state.
     */
    fun startMeeting(robotId: String, linkId: String, orgRegion: String, robotName: String) {
        disposables.add(
                RxPermissions(this)
                        .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                        .subscribe {
                            if (it) {
                                if (checkConnectivityForCall(presenter.isConnected())) {
                                    // Private meeting links get a "private/" prefix in the meeting URL
                                    val id = if (linkId.matches("[0-9a-f]{32}$".toRegex()) || linkId.matches("[0-9a-f]{24}@.*$".toRegex())) "private/$linkId" else linkId
                                    Intent(context, CallActivity::class.java).apply {
                                        action = Intent.ACTION_VIEW
                                        // Region "chn" selects the China meetings host, and every
                                        // other region value falls back to the global host. The id
                                        // is appended directly to that base URL.
                                        data = if (orgRegion == "chn") {
                                            Uri.parse("${ServerHosts.chinaMeetingsUrl}$id")
                                        } else {
                                            Uri.parse("${ServerHosts.globalMeetingsUrl}$id")
                                        }
                                        // CallActivity receives the robot id and name, plus the
                                        // organization selected at the moment the call starts.
                                        this.putExtra("robotId", robotId)
                                        this.putExtra("robotName", robotName)
                                        this.putExtra("orgId", sharedPreferencesManager.selectedOrgId)
                                    }.also {
                                        this.requireActivity().startActivity(it)
                                    }
                                }
                            }
                        }
        )
    }

    /**
     * Shows the dialog under the tag "StartMeetingDialogFragment", which showRobotStatuses later
     * searches for when it pushes status updates.
     */
    override fun onConnectClicked(robotStatus: RobotStatus) {
        Timber.d("onConnectClicked ${robotStatus.robotModel.id}\nrobotStatus $robotStatus")
        StartMeetingDialogFragment.newInstance(robotStatus).show(requireFragmentManager(), "StartMeetingDialogFragment")
    }

    /**
     * Despite its name, this binds and shows a shimmer skeleton over the robot list: 8 placeholder
     * rows, in a large or small layout depending on the stored card mode, with a 1500 ms
     * animation. Any previous skeleton reference is overwritten; showEmptyState is what hides it.
     */
    override fun hideProgress() {
        skeletonScreen = Skeleton.bind(binding!!.temiRecyclerView)
                .adapter(temiStatusAdapter)
                .load(if (sharedPreferencesManager.showTemiCard) R.layout.temi_shimmer_large_card else R.layout.temi_shimmer_small_card)
                .duration(1500)
                .color(R.color.status_shimmer_color)
                .angle(1)
                .count(8)
                .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedPreferencesManager = RemoteamyApplication.getAppComponent(requireActivity()).sharedPreferencesManager()
    }

    /**
     * The inflated binding is kept so that later callbacks can reach the views until onDestroyView
     * clears it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TemiStatusFragmentBinding.inflate(inflater, container, false)
        return  binding!!.root
    }

    /**
     * Dropping the binding lets the view hierarchy be released while the fragment instance stays
     * alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Disposing here cancels a permission flow still in progress when the fragment leaves its
     * activity.
     */
    override fun onDetach() {
        disposables.dispose()
        super.onDetach()
    }

    /**
     * When hidden with search open, the search is closed through the back button so the screen
     * comes back in its default state. When shown again, the status is refreshed, in addition to
     * the refresh in onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden && binding?.backButton?.visibility == View.VISIBLE) {
            binding!!.backButton.callOnClick()
        }
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presenter.refreshStatus()
        }
    }

    /**
     * Dismisses an organization dialog that is visible under the "Org" tag, so it does not remain
     * open while this fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        val dialog = parentFragmentManager.findFragmentByTag("Org")
        if (dialog != null && dialog.isAdded && dialog.isVisible) {
            (dialog as? DialogFragment)?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.refreshStatus()
    }

    /**
     * The order matters: setupTopBar's handlers reference temiStatusAdapter, which
     * setupRecyclerView creates right after.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopBar(binding!!)
        setupRecyclerView()
    }

    /**
     * With an organization, it enables the icon, sets the title to the trimmed name, and shows the
     * no-robot message if the current client has no project permissions. Without one, it hides the
     * list and icons and shows the no-organization message with the default title.
     */
    override fun showOrganization(org: OrgFull?, selectedOrgId: String, showRegion: Boolean) {
        if (org != null) {
            binding!!.iconOrganization.alpha = 1f
            binding!!.iconOrganization.isEnabled = true
            // When the client is not among the members, firstOrNull yields null and isNullOrEmpty
            // is true, so a non-member is treated the same as a member with no permissions.
            val iHaveNoRobot = org.members.firstOrNull { it.clientId == sharedPreferencesManager.clientId }?.projectsPermissions.isNullOrEmpty()
            Timber.d("Organization: Update orgs: iHaveNoRobot? $iHaveNoRobot")
            if (iHaveNoRobot) {
                binding!!.emptySearchResult.visibility = View.VISIBLE
                binding!!.emptySearchResult.text = getString(R.string.organization_no_temi_assigned)
            } else {
                binding!!.emptySearchResult.visibility = View.GONE
            }
            binding!!.title.text = org.name.trim()
        } else {
            binding!!.iconOrganization.alpha = 0f
            binding!!.iconOrganization.isEnabled = false
            binding!!.iconOrganizationInitials.visibility = View.GONE
            binding!!.temiRecyclerView.visibility = View.GONE
            binding!!.emptySearchResult.visibility = View.VISIBLE
            binding!!.emptySearchResult.text = getString(R.string.organization_no_organization_assigned)
            binding!!.title.text = getString(R.string.label_teamy_contacts)
        }

        // The view tag caches the media key of the image last requested. For example, a second
        // call with the same key skips Glide, so repeated presenter updates do not reload or
        // flicker the icon.
        if (org != null
                && !org.profileImage.isNullOrBlank()) {
            val mediaKey = org.profileImage.toString()
            Timber.d("ProfileImg $mediaKey")
            binding!!.iconOrganizationInitials.visibility = View.GONE
            if (binding!!.iconOrganization.tag == null || binding!!.iconOrganization.tag != mediaKey) {
                Timber.d("Load image ${binding!!.iconOrganization.tag}, mediaKey $mediaKey")
                binding!!.iconOrganization.tag = mediaKey
                binding!!.iconOrganization.visibility = View.VISIBLE
                binding!!.iconOrganization.alpha = 1f
                Glide.with(this)
                        .load(MediaKey(mediaKey))
                        .listener(object : RequestListener<Drawable> {

                            // On failure it shows a fallback background with the organization's
                            // initials. Returning true tells Glide the failure was handled, so
                            // Glide does not apply its own failure handling to the target.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                Timber.d(e, "Failed to load $model")
                                binding!!.iconOrganization.setImageResource(R.drawable.bg_ball)
                                binding!!.iconOrganizationInitials.visibility = View.VISIBLE
                                binding!!.iconOrganizationInitials.text = StringUtils.getInitialAlphanumerics(org.name)
                                return true
                            }

                            // Returning false lets Glide put the loaded drawable into the icon as
                            // usual.
                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                Timber.i("Ready")
                                return false
                            }
                        })
                        .into(binding!!.iconOrganization)
            }
        } else {
            // An organization without a profile image gets a plain background with its initials. A
            // null organization was already handled above.
            if (org != null) {
                binding!!.iconOrganization.setImageResource(R.drawable.white)
                binding!!.iconOrganizationInitials.visibility = View.VISIBLE
                binding!!.iconOrganizationInitials.text = StringUtils.getInitialAlphanumerics(org.name)
            }
        }

        // The region badge appears only when the presenter asks for it and an organization exists.
        // A region of exactly "global" gets the global icon, and any other value gets the China
        // icon.
        if (showRegion && org != null) {
            binding!!.iconOrgRegion.visibility = View.VISIBLE
            binding!!.iconOrgRegion.setImageResource(
                    if (org.region == "global")
                        R.drawable.global_selected
                    else
                        R.drawable.china_selected)
        } else {
            binding!!.iconOrgRegion.visibility = View.GONE
        }
    }

    /**
     * Removes the shimmer skeleton and forgets it, so the view-mode toggles no longer rebind one.
     */
    override fun showEmptyState() {
        skeletonScreen?.hide()
        skeletonScreen = null
    }

    /**
     * Delegates to the base fragment's check, passing the "connect to perform" message kind and
     * whether the presenter has a request in flight.
     */
    fun checkInternetConnection(): Boolean = isInternetConnectionTurnedOn(BaseMvpFragment.NO_CONNECTION_INFO.CONNECT_TO_PERFORM, presenter.hasPendingRequest())

    /**
     * Scrolls smoothly so the first item snaps to the top of the list.
     */
    fun scrollToTop() {
        smoothSnapToPosition(binding!!.temiRecyclerView, 0)
    }

    companion object {
        fun newInstance(): TemiStatusFragment =
                TemiStatusFragment()
    }
}
