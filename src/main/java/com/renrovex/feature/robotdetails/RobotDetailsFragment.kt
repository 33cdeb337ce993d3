/*
 * Shows one robot's details screen: name, status icon, battery, navigation state, busy reasons,
 * recent calls and the buttons for connecting, settings and members. The presenter pushes data in
 * through the RobotDetailsContract.View callbacks, and each callback writes into the view binding,
 * which exists only between onCreateView and onDestroyView. Arguments from newInstance are read in
 * onViewCreated, which triggers a status refresh; onResume then clears the tracked recent-call
 * rows and asks the presenter again. startMeeting is a separate path: it requests permissions,
 * checks connectivity and launches CallActivity with a meeting URL built from the link id and
 * region.
 */
package com.renrovex.feature.robotdetails

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.DateUtils
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.utils.UiUtils
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.recentcalls.model.RecentCallModel
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.data.robots.model.present.RobotStatus
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.databinding.ContactDetailsRecentCallItemBinding
import com.renrovex.databinding.RobotDetailsFragmentBinding
import com.renrovex.feature.linkbase.StartMeetingDialogFragment
import com.renrovex.feature.members.MembersActivity
import com.renrovex.feature.robotsettings.RobotSettingsActivity
import com.renrovex.feature.telepresence.CallActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.Locale

/**
 * Recent-call rows are inflated with a null parent in showRecentCalls and only then added to
 * recentsContactsLay, which is what this lint suppression covers.
 */
@SuppressLint("InflateParams")
class RobotDetailsFragment : BaseMvpFragment<RobotDetailsContract.View, RobotDetailsContract.Presenter>(),
    RobotDetailsContract.View {
    /**
     * Holds the permission subscriptions from startMeeting; it is disposed in onDetach, and RxJava
     * disposes anything added to it after that at once.
     */
    private val disposables = CompositeDisposable()

    private var contactMd5: String? = null

    private var aggregatedCalls: String? = null

    /**
     * Stays null until clearRecentCalls first runs in onResume; showRecentCalls adds rows to it
     * with !!, so that order must hold.
     */
    private var recentCallViews: MutableList<View>? = null

    private var _binding: RobotDetailsFragmentBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView, so
     * callbacks arriving while no view exists will fail here.
     */
    private val binding: RobotDetailsFragmentBinding get() = checkNotNull(_binding)

    companion object {
        fun getTag(): String = RobotDetailsFragment::class.java.simpleName

        private const val PADDING = 8

        // The bundle keys set here must match the ones read back in onViewCreated and
        // showRobotDetails; contactMd5 may be null here, but onViewCreated dereferences it with
        // !!.
        fun newInstance(
            contactMd5: String?,
            aggregatedCalls: String?,
            recentsTimestamp: Long,
            callStatus: Boolean,
            linkId: String
        ): RobotDetailsFragment {
            val fragment = RobotDetailsFragment()
            fragment.arguments =
                bundleOf("contact_md5_arg" to contactMd5,
                            "aggregated_calls_arg" to aggregatedCalls,
                            "recents_timestamp_arg" to recentsTimestamp,
                            "call_status_arg" to callStatus,
                            "link_id_arg" to linkId,
                            )

            return fragment
        }
    }

    /**
     * Injects this fragment through the robot-details component of the user component and returns
     * that component's presenter.
     */
    override fun createPresenter(): RobotDetailsContract.Presenter {
        val userComponent = RemoteamyApplication.getUserComponent(requireContext())
        val component = userComponent.robotDetailsComponent
        component.inject(this)

        return component.presenter
    }

    override fun showRobotDetails(robotModel: RobotModel) {
        Timber.d("showRobotDetails $robotModel")
        binding.temiStatusLay.robotNameTxt.text = robotModel.name

        // Any status other than "busy" or "online", including null, shows the unavailable icon.
        val statusImage = when (robotModel.status) {
            "busy" -> R.drawable.ic_details_temi_busy
            "online" -> R.drawable.ic_details_temi_online
            else -> R.drawable.ic_details_temi_unavailable
        }

        // Left padding is PADDING dp and bottom is PADDING - 3 dp, with top and right kept; at
        // density 2.0 that is 16 px and 10 px.
        binding.temiStatusLay.smallTemiImg.setPadding(dpToPx(PADDING), binding.temiStatusLay.smallTemiImg.paddingTop,
            binding.temiStatusLay.smallTemiImg.paddingRight, dpToPx(PADDING - 3)
        )
        binding.temiStatusLay.smallTemiImg.setImageResource(statusImage)

        // Each robot-details update re-reads the creation arguments and asks the presenter to
        // update the recent call; a missing link id becomes an empty string.
        val recentsTimestamp = requireArguments().getLong("recents_timestamp_arg")
        val callStatus =requireArguments().getBoolean("call_status_arg")
        val linkId = requireArguments().getString("link_id_arg", "")
        presenter.updateRecentCall(recentsTimestamp, callStatus, linkId)


        binding.temiStatusLay.membersLay.setOnClickListener {
            requireContext().apply {
                MembersActivity.start(this, robotModel.id)
            }
        }
    }

    /**
     * Uses the system display density, not the fragment's context, and truncates: 5 dp at density
     * 1.5 gives 7.5, stored as 7 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }


    /**
     * Removes each tracked row from the layout, empties the passed list and returns a fresh empty
     * list for the caller to store.
     */
    private fun clearRecentCallViews(recentsContactsLay: LinearLayout?, recentCallViews: MutableList<View>): MutableList<View> {
        for (callView in recentCallViews) {
            recentsContactsLay!!.removeView(callView)
        }
        recentCallViews.clear()
        return ArrayList()
    }

    /**
     * The first call only creates the tracking list; later calls remove the previously added rows
     * and swap in a new list.
     */
    private fun clearRecentCalls() {
        if (recentCallViews == null) {
            recentCallViews = ArrayList()
        } else {
            recentCallViews = binding.recentsContactsLay.let {
                clearRecentCallViews(it, recentCallViews!!)
            }
        }
    }


    private fun onConnectClicked(robotStatus: RobotStatus) {
        Timber.d("onConnectClicked robotStatus $robotStatus")

        StartMeetingDialogFragment.newInstance(robotStatus)
            .show(requireFragmentManager(), "StartMeetingDialogFragment")
    }

    /**
     * RxPermissions emits one boolean that is true only when all three permissions are granted; on
     * refusal nothing happens.
     */
    fun startMeeting(robotId: String, linkId: String, orgRegion: String, robotName: String) {
        val rxPermissions = RxPermissions(this)
        val disposable = rxPermissions
            .request(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE
            )
            .subscribe { granted ->
                if (granted) {
                    // The call is dropped when checkConnectivityForCall rejects the presenter's
                    // connection state.
                    if (checkConnectivityForCall(presenter.isConnected()).not()) return@subscribe
                    // A link id that is fully 32 lowercase hex characters, or 24 such characters
                    // followed by "@" and anything, gets the "private/" prefix; for example a
                    // 32-hex id becomes "private/<id>", and other ids pass through unchanged.
                    val sanitizedLinkId =
                        if (Regex("[0-9a-f]{32}$").matches(linkId) || Regex("[0-9a-f]{24}@.*$").matches(linkId))
                            "private/$linkId"
                        else linkId

                    // Only the region "chn" selects the China meetings host; every other value,
                    // including an empty one, uses the global host.
                    val serverApi = if (orgRegion == "chn") ServerHosts.chinaMeetingsUrl else ServerHosts.globalMeetingsUrl
                    val callIntent = Intent(context, CallActivity::class.java).apply {
                        action = Intent.ACTION_VIEW
                        // The meeting URI is the host string joined directly to the link id, so
                        // the host value must already end where the path begins.
                        data = Uri.parse("$serverApi$sanitizedLinkId")
                        putExtra("robotId", robotId)
                        putExtra("robotName", robotName)
                        putExtra("orgId", presenter.getSerialNumber())
                    }
                    requireActivity().startActivity(callIntent)
                }
            }

        disposables.add(disposable)
    }

    /**
     * This callback finishes the hosting activity, and only when the fragment is still attached.
     */
    override fun showLoading() {
        if (activity != null) {
            requireActivity().finish()
        }
    }

    override fun showRobotStatus(robotStatus: RobotStatus) {
        Timber.d("handleRobotStatus $robotStatus")
        // The battery percentage is used as a drawable level, so powerImg's drawable chooses its
        // look from that number.
        val batteryPercentage = RobotStatusHelper.getBatteryPercent(robotStatus)
        binding.temiStatusLay.powerImg.setImageLevel(batteryPercentage)

        // Navigation text is green only when navigation info exists and the robot is not offline;
        // otherwise it is grey.
        if (robotStatus.navigationInfo != null && robotStatus.status != "offline") {
            binding.temiStatusLay.navigationTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.green))
        } else {
            binding.temiStatusLay.navigationTxt.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey200))
        }


        binding.temiStatusLay.navigationTxt.text = RobotStatusHelper.getRobotNavigationText(robotStatus, requireContext())

        // The moving spinner is hidden when offline or when the navigation text equals the
        // lowercased "not moving", "unknown" or "idle" strings; any other text shows it.
        val showProgress = when {
            robotStatus.status == "offline" -> false
            RobotStatusHelper.getRobotNavigationText(robotStatus, requireContext()) == requireContext().getString(R.string.not_moving).lowercase(Locale.getDefault()) -> false
            RobotStatusHelper.getRobotNavigationText(robotStatus, requireContext()) == requireContext().getString(R.string.unknown).lowercase(Locale.getDefault()) -> false
            RobotStatusHelper.getRobotNavigationText(robotStatus, requireContext()) == requireContext().getString(R.string.idle).lowercase(Locale.getDefault()) -> false
            else -> true
        }

        UiUtils.setVisible(showProgress, binding.temiStatusLay.movingProgress)

        if (robotStatus.showInfo) {
            binding.temiStatusLay.infoImage.visibility = View.VISIBLE

            // Reasons are checked in a fixed order: telepresence, OTA, forced recharge, mapping,
            // reposition, then blocked member calls. The first true flag wins, so a telepresence
            // call with a blank peer name leaves the reason empty and no dialog opens.
            binding.temiStatusLay.infoImage.setOnClickListener {
                var reason = ""

                if (robotStatus.activityStatus?.activity?.inTele == true) {
                    val peer = robotStatus.activityStatus!!.activity!!.telepresence!!.extra?.callPeers?.firstOrNull()
                    val peerName = peer?.name

                    if (peerName.isNullOrBlank().not()) {
                        reason = getString(R.string.busy_reason_telepresence, robotStatus.name, peerName)
                    }
                } else if (robotStatus.activityStatus?.activity?.inOTA == true) {
                    reason = getString(R.string.busy_reason_ota)
                } else if (robotStatus.activityStatus?.activity?.inForceRecharge == true) {
                    reason = getString(R.string.busy_reason_recharge)
                } else if (robotStatus.activityStatus?.activity?.inMapping == true) {
                    reason = getString(R.string.busy_reason_mapping)
                } else if (robotStatus.activityStatus?.activity?.inRepose == true) {
                    reason = getString(R.string.busy_reason_reposition)
                } else if (robotStatus.telepresenceAvailability?.allowMembersCall == false) {
                    reason = getString(R.string.info_block_incoming_calls)
                }

                if (reason.isNotBlank())
                    showNotificationDialog("", reason)
            }
        } else {
            binding.temiStatusLay.infoImage.visibility = View.GONE
        }

        val connectLay = binding.temiStatusLay.connectLay

        // Connect is enabled with either the meeting permission or support for hosting meetings
        // together with an active meeting call; the dimmed state uses alpha 0.35.
        val meetingCall = robotStatus.feature?.isCreateHostMeetingSupported == true &&
                robotStatus.activityStatus?.havingMeetingCall == true
        if (robotStatus.hasMeetingPermission || meetingCall) {
            connectLay.alpha = 1.0f
            connectLay.isEnabled = true
        } else {
            connectLay.alpha = 0.35f
            connectLay.isEnabled = false
        }
        // The click listener is set on every status update whether or not the layout is enabled,
        // so it always carries the latest status.
        connectLay.setOnClickListener {
            onConnectClicked(robotStatus)
        }

        val customiseLay = binding.temiStatusLay.customiseLay

        // Without settings permission the layout is only dimmed to 0.5; no listener is attached in
        // that branch.
        if (!robotStatus.hasSettingsPermission) {
            customiseLay.alpha = 0.5f
        } else {
            customiseLay.setOnClickListener {
                requireContext().apply {
                    RobotSettingsActivity.start(this, robotStatus.robotModel.id)
                }
            }
            customiseLay.alpha = 1.0f
        }
    }


    /**
     * Clears the layout, labels the section with the date of the first call and adds at most 14
     * rows; 20 calls give 14 rows.
     */
    override fun showRecentCalls(recentCalls: List<RecentCallModel>) {
        Timber.d("showRecentCalls $recentCalls")
        if (binding.recentsContactsLay.childCount > 0) {
            binding.recentsContactsLay.removeAllViews()
        }

        if (recentCalls.isNotEmpty()) {
            binding.recentsTimeTxt.visibility = View.VISIBLE
            binding.recentsTimeTxt.text = DateUtils.getDateLabel(context, recentCalls[0].timestamp)

            val amountOfRecents = if (recentCalls.size > 14) 14 else recentCalls.size
            for (i in 0 until amountOfRecents) {
                val recentCall = recentCalls[i]
                val view = LayoutInflater.from(context).inflate(
                    R.layout.contact_details_recent_call_item,
                    null
                )
                // This local binding hides the fragment's binding, which is why the fragment's
                // layout is reached below through this@RobotDetailsFragment.
                val binding = ContactDetailsRecentCallItemBinding.bind(view)
                // Set icon based on contact type: user or robot
                val drawableResId =
                    if ("contactPerson" == recentCall.contactType) R.drawable.ic_phone_semi_light
                    else R.drawable.ic_temi_semi_light
                binding.callTypeTxt.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0)

                // Set call start time, duration and type text from the call timestamps
                val callDuration =
                    DateUtils.formatDuration(context, recentCall.timestamp, recentCalls[i].endCallTimestamp)
                val formatTimeOfDay = DateUtils.formatTimeOfDay(recentCalls[i].timestamp)
                binding.callStartTimeTxt.text = formatTimeOfDay

                // An empty duration marks an unconnected call: it reads "missed" only for an
                // incoming call whose callStatus is false, and "cancelled" otherwise. Connected
                // calls show direction and duration.
                if (callDuration.isEmpty()) {
                    if (recentCall.callStatus || recentCall.recentCallType != CallType.INCOMING_CALL) {
                        binding.callTypeTxt.text = getString(R.string.cancelled)
                    } else {
                        binding.callTypeTxt.text = getString(R.string.missed)
                    }
                } else {
                    val typeTextResId =
                        if (recentCall.recentCallType == CallType.OUTGOING_CALL) R.string.label_outgoing
                        else R.string.label_incoming
                    binding.callTypeTxt.setText(typeTextResId)
                    binding.callDurationTxt.text = callDuration
                }

                recentCallViews!!.add(view)
                this@RobotDetailsFragment.binding.recentsContactsLay.addView(view)
            }

            this@RobotDetailsFragment.binding.recentContactsSeparatorLay.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RobotDetailsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    /**
     * Disposing here rather than in onDestroyView keeps permission requests alive across view
     * recreation while the fragment stays attached.
     */
    override fun onDetach() {
        disposables.dispose()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()

        clearRecentCalls()
        // contactMd5 is set in onViewCreated, which runs before onResume; without the argument
        // this !! throws.
        presenter.renameRobot(contactMd5!!, aggregatedCalls)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no arguments nothing is read or refreshed, and the !! in onResume later throws.
        if (arguments != null) {
            contactMd5 = requireArguments().getString("contact_md5_arg")
            aggregatedCalls = requireArguments().getString("aggregated_calls_arg")

            presenter.refreshStatus()
            presenter.removeRobot(contactMd5!!)
        }
    }

    /**
     * Delegates to the base class check with the "connect to perform" variant of its no-connection
     * message.
     */
    fun checkInternetConnection(): Boolean {
        return isInternetConnectionTurnedOn(BaseMvpFragment.NO_CONNECTION_INFO.CONNECT_TO_PERFORM)
    }
}
