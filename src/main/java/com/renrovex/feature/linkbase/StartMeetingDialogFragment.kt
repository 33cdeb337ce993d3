/*
 * Shows a dialog for starting or joining a robot telepresence meeting, scheduling a link-based
 * meeting, or sharing and copying a meeting link the app received. There are two factories.
 * newInstance flattens a RobotStatus into arguments, and newInstanceFromUri stores only a link.
 * onViewCreated reads those arguments into fields and sets the button labels, visibility and click
 * handlers. updateRobotStatus later refreshes the same fields and views while the dialog is shown.
 * The click handlers in the companion object take the fragment as a parameter and read its fields
 * when the click happens. Injection runs in onCreateView, so the injected managers are usable only
 * from then on.
 */
package com.renrovex.feature.linkbase

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.jakewharton.rxbinding2.view.RxView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.views.fragment.BaseMvpFragment
import com.renrovex.data.manager.FeatureCompatibilityManager
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.robots.model.present.RobotStatus
import com.renrovex.data.robots.model.present.SubscriptionStatus
import com.renrovex.feature.robotdetails.RobotDetailsFragment
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.feature.temistatus.TemiStatusFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class StartMeetingDialogFragment : DialogFragment() {

    /**
     * This is a lateinit property filled by the inject call in onCreateView, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Stays empty for a dialog built by newInstanceFromUri. The click handlers treat a blank
     * robotId as the signal to open the link instead of starting a robot meeting.
     */
    var robotId: String = ""
        private set
    /**
     * True only when create-link is supported, the user has meeting permission and the
     * subscription is PRO. It decides whether the schedule button is visible.
     */
    private var scheduleMeetingEnabled: Boolean = false
    /**
     * Passed through to CreateLinkBasedMeetingActivity.start when the schedule button is clicked.
     */
    private var createHostLinkSupported: Boolean = false
    @Inject
    lateinit var featureCompatibilityManager: FeatureCompatibilityManager

    /**
     * These come from the robot's current telepresence activity. If either is non-blank, the main
     * button reads as join, and handleNewMeetingClick prefers linkId over hostId.
     */
    private var hostId = ""
    private var linkId = ""

    private var robotName = ""

    /**
     * Starts as a no-op and runs from onDismiss.
     */
    private var dismissListener: () -> Unit = {}

    fun setDismissListener(dismissListener: () -> Unit) {
        this.dismissListener = dismissListener
    }

    /**
     * The schedule button visibility and createHostLinkSupported are written only when the
     * computed enabled flag differs from the stored one. While that flag stays the same, both keep
     * their earlier values.
     */
    fun updateRobotStatus(robotStatus: RobotStatus) {
        val isPro = robotStatus.subscriptionStatus == SubscriptionStatus.PRO
        val isCreateLinkSupported = robotStatus.feature?.isCreateLinkSupported == true
        val hasAddMemberPermission = robotStatus.hasAddMemberPermission
        val hasMeetingPermission = robotStatus.hasMeetingPermission
        Timber.d("updateRobotStatus: isCreateLinkSupported $isCreateLinkSupported, hasAddMemberPermission $hasAddMemberPermission, isPro $isPro")
        val newScheduleMeetingEnabled = isCreateLinkSupported && hasMeetingPermission && isPro
        if (scheduleMeetingEnabled != newScheduleMeetingEnabled) {
            scheduleMeetingEnabled = newScheduleMeetingEnabled
            createHostLinkSupported = robotStatus.feature?.isCreateHostMeetingSupported == true
            // The view is null before onCreateView or after the view is destroyed, and then only
            // the fields change. Any values set before onViewCreated are overwritten there from
            // the arguments.
            view?.findViewById<TextView>(R.id.buttonScheduleMeeting)?.visibility =
                if (newScheduleMeetingEnabled) View.VISIBLE else View.GONE
        }

        hostId = robotStatus.activityStatus?.activity?.telepresence?.extra?.hostId.orEmpty()
        linkId = robotStatus.activityStatus?.activity?.telepresence?.extra?.linkId.orEmpty()
        robotName = robotStatus.name
        Timber.d("updateRobotStatus: hostId $hostId, linkId $linkId, robotName $robotName")
        // Unlike onViewCreated, this ignores the uri argument. With both ids blank the label
        // becomes new meeting, otherwise join meeting.
        view?.findViewById<TextView>(R.id.buttonNewMeeting)?.apply {
            if (hostId.isBlank() && linkId.isBlank()) {
                setText(R.string.new_temi_meeting)
            } else {
                setText(R.string.meeting_join_meeting)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The transparent window background keeps the default dialog frame from showing behind the
        // inflated layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

        // This must run before onViewCreated, which calls featureCompatibilityManager.
        RemoteamyApplication.getUserComponent(requireContext()).temiStatusComponent.inject(this)

        return inflater.inflate(R.layout.dialog_start_temi_meeting, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal unless a handler replaced the listener first.
        dismissListener.invoke()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Missing string keys fall back to an empty string, and orgRegion falls back to global.
        // Missing boolean keys read as false.
        robotId = requireArguments().getString("robotId", "")
        hostId = requireArguments().getString("hostId", "")
        linkId = requireArguments().getString("linkId", "")
        robotName = requireArguments().getString("robotName", "")
        val uri = requireArguments().getString("uri", "")
        val orgRegion: String = requireArguments().getString("orgRegion", "global")

        // For example, a link-only dialog has blank ids and a non-blank uri, so it reads join
        // meeting. A status with no telepresence extra leaves everything blank, so it reads new
        // temi meeting.
        view.findViewById<TextView>(R.id.buttonNewMeeting).apply {
            setOnClickListener {
                handleNewMeetingClick(this@StartMeetingDialogFragment, orgRegion, uri, this, it)
            }
            if (hostId.isBlank() && linkId.isBlank()) {
                if (uri.isNotBlank()) {
                    setText(R.string.meeting_join_meeting)
                } else {
                    setText(R.string.new_temi_meeting)
                }
            } else {
                setText(R.string.meeting_join_meeting)
            }
        }
        val isCreateLinkSupported = requireArguments().getBoolean("createLinkSupported")
        val hasAddMemberPermission = requireArguments().getBoolean("hasAddMemberPermission")
        val hasMeetingPermission = requireArguments().getBoolean("hasMeetingPermission")
        val isPro = requireArguments().getBoolean("robotIsPro")
        Timber.d("onViewCreated: isCreateLinkSupported $isCreateLinkSupported, hasAddMemberPermission $hasAddMemberPermission, isPro $isPro, orgRegion $orgRegion")
        // For example, createLinkSupported true, hasMeetingPermission true and robotIsPro false
        // give false, so the button below is GONE.
        scheduleMeetingEnabled = isCreateLinkSupported && hasMeetingPermission && isPro
        createHostLinkSupported = requireArguments().getBoolean("createHostLinkSupported")
        view.findViewById<TextView>(R.id.buttonScheduleMeeting).apply {
            setOnClickListener { onScheduleMeetingClick(this@StartMeetingDialogFragment, orgRegion, it) }
            visibility = if (scheduleMeetingEnabled) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.buttonExit).setOnClickListener {
            onExitClick(this, it)
        }
        // When a PRO robot reports no create-link support, this triggers a compatibility check for
        // this robot id.
        if (!isCreateLinkSupported && isPro) {
            featureCompatibilityManager.check(robotId)
        }

        // The share and copy buttons and the join subtitle appear only for a dialog opened with a
        // link.
        if (uri.isNotBlank()) {
            view.findViewById<View>(R.id.buttonShareLink).apply {
                visibility = View.VISIBLE
                bindShareLinkClicks(this, this@StartMeetingDialogFragment, uri)
            }
            view.findViewById<View>(R.id.buttonCopyLink).apply {
                visibility = View.VISIBLE
                setOnClickListener { copyLinkToClipboard(uri, this@StartMeetingDialogFragment, it) }
            }
            view.findViewById<TextView>(R.id.subtitle).setText(R.string.meeting_join_a_meeting)
        }
    }

    companion object {

        /**
         * Stores every value the dialog needs in the arguments bundle, which Android keeps across
         * fragment recreation. hostId and linkId become empty strings when the status has no
         * telepresence extra.
         */
        fun newInstance(robotStatus: RobotStatus): DialogFragment {
            val robot = robotStatus.robotModel
            val isCreateLinkSupported = robotStatus.feature?.isCreateLinkSupported == true
            val isCreateHostLinkSupported = robotStatus.feature?.isCreateHostMeetingSupported == true
            val args = bundleOf(
                "robotId" to robot.id,
                "robotIsPro" to (robotStatus.subscriptionStatus == SubscriptionStatus.PRO),
                "createLinkSupported" to isCreateLinkSupported,
                "createHostLinkSupported" to isCreateHostLinkSupported,
                "hasAddMemberPermission" to robotStatus.hasAddMemberPermission,
                "hasMeetingPermission" to robotStatus.hasMeetingPermission,
                "orgRegion" to robotStatus.orgRegion,
                "hostId" to robotStatus.activityStatus?.activity?.telepresence?.extra?.hostId.orEmpty(),
                "linkId" to robotStatus.activityStatus?.activity?.telepresence?.extra?.linkId.orEmpty(),
                "robotName" to robotStatus.name
            )
            return StartMeetingDialogFragment().apply { arguments = args }
        }

        /**
         * Only the link is stored, so robotId reads as empty and the link-handling branches are
         * taken.
         */
        fun newInstanceFromUri(uri: Uri): StartMeetingDialogFragment {
            val args = bundleOf("uri" to uri.toString())
            return StartMeetingDialogFragment().apply { arguments = args }
        }

        /**
         * The meeting id comes from linkId first, then hostId, then the preferences clientId. For
         * example, linkId "" and hostId "h1" give "h1". The target is the TemiStatus fragment by
         * tag, or else the RobotDetailsFragment. If neither exists, nothing starts, but the dialog
         * is still dismissed.
         */
        private fun handleNewMeetingClick(
            fragment: StartMeetingDialogFragment,
            orgRegion: String,
            uri: String,
            textView: TextView,
            it: View
        ) {
            Timber.d("buttonNewMeeting")
            if (fragment.robotId.isNotBlank()) {
                val meetingId = when {
                    fragment.linkId.isNotBlank() -> fragment.linkId
                    fragment.hostId.isNotBlank() -> fragment.hostId
                    else -> fragment.sharedPreferencesManager.clientId
                }
                // The safe cast yields null both when no fragment has the tag and when it has a
                // different type.
                var fragmentTarget: BaseMvpFragment<*, *>? =
                    fragment.requireFragmentManager().findFragmentByTag("TemiStatus") as? TemiStatusFragment
                if (fragmentTarget == null) {
                    val robotDetailsFragment = fragment
                        .requireFragmentManager()
                        .findFragmentByTag(RobotDetailsFragment.getTag())
                    fragmentTarget = robotDetailsFragment as? RobotDetailsFragment
                }
                if (fragmentTarget is TemiStatusFragment) {
                    fragmentTarget.startMeeting(fragment.robotId, meetingId, orgRegion, fragment.robotName)
                } else if (fragmentTarget is RobotDetailsFragment) {
                    fragmentTarget.startMeeting(fragment.robotId, meetingId, orgRegion, fragment.robotName)
                }
            } else if (uri.isNotBlank()) {
                // Without a robot id, the link is opened in CallActivity as ACTION_VIEW data.
                val context = textView.context
                val meetingIntent = Intent(context, CallActivity::class.java).apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(uri)
                }
                // The listener is swapped for a no-op so the dismiss below does not run the
                // caller's callback once CallActivity has been launched.
                fragment.setDismissListener {  }
                fragment.startActivity(meetingIntent)
            }
            // Every branch ends here, including when the robot id and uri are both blank.
            fragment.dismiss()
        }

        private fun copyLinkToClipboard(
            sharedText: String,
            fragment: StartMeetingDialogFragment,
            it: View
        ) {
            // Copies the link as a plain-text clip with a fixed label and shows a confirmation
            // toast. The dialog stays open.
            val clipboardManager = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("temi telepresence link", sharedText)
            clipboardManager.setPrimaryClip(clip)
            Toast.makeText(fragment.requireContext(),
                R.string.create_link_toast_copied, Toast.LENGTH_SHORT).show()
            Timber.i("Copy text $sharedText")

        }

        /**
         * Opens the link-creation screen only when a robot id is known. The dialog is dismissed
         * either way.
         */
        private fun onScheduleMeetingClick(fragment: StartMeetingDialogFragment, orgRegion: String, it: View) {
            Timber.d("buttonScheduleMeeting")
            if (fragment.robotId.isNotBlank()) {
                val context = fragment.requireContext()
                CreateLinkBasedMeetingActivity.start(context, fragment.robotId, orgRegion, fragment.createHostLinkSupported)
            }
            fragment.dismiss()
        }

        /**
         * Exit only dismisses, so the dismiss listener still runs.
         */
        private fun onExitClick(fragment: StartMeetingDialogFragment, it: View) {
            fragment.dismiss()
        }

        // Throttled clicks on the view open the system share chooser with the link
        private fun bindShareLinkClicks(
            view: View,
            fragment: StartMeetingDialogFragment,
            uri: String
        ) {
            // throttleFirst passes the first click and drops any others within the next 500 ms, so
            // fast taps open one chooser. The handler runs on the main thread.
            RxView.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    fun shareText(fragment: StartMeetingDialogFragment, text: String, it: Any) {
                        val shareIntent = Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, text)
                            type = "text/plain"
                        }
                        // With a null title, the system chooser uses its default heading.
                        fragment.startActivity(Intent.createChooser(shareIntent, null))
                    }
                    shareText(fragment, uri, it)
                }
        }
    }
}
