/*
 * Routes every way into a telepresence call to one of three screens: a Compose landing page for an
 * authenticated link, a Compose robot selector for the user's own private room, or a
 * MeetingFragment placed in tele_container_lay. Entry comes through deep-link VIEW intents,
 * serialized link extras from startWithLinkInfo, or a parcelled CallDetails from
 * startActivityUnderCompatibility, all sorted in onCreate and again in onNewIntent. The presenter
 * fetches call details and hands them back through showCallDetails, and showHostMeetingInfo
 * handles a host meeting that is already running. The fields callDetails, region, newTask and
 * conferenceMode are shared across these paths and are read when the fragment is built or a link
 * is shared. Injection in onCreate must come before any use of the view models or the notification
 * manager.
 */
package com.renrovex.feature.telepresence

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AndroidRuntimeException
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.ServerHosts
import com.renrovex.common.views.activity.BaseMvpActivity
import com.renrovex.data.manager.TopbarNotificationManager
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.linkbase.LinkCreatedDialogFragment
import com.renrovex.feature.telepresence.conference.meeting.MeetingFragment
import com.renrovex.feature.telepresence.landingpage.LandingPageViewModel
import com.renrovex.feature.telepresence.landingpage.MeetingLandingPage
import com.renrovex.feature.telepresence.network.TeleApi
import com.renrovex.feature.telepresence.network.TeleV3Api
import com.renrovex.feature.telepresence.robotselector.RobotSelector
import com.renrovex.feature.telepresence.robotselector.RobotSelectorViewModel
import com.renrovex.feature.temistatus.OrganizationDialogFragment
import javax.inject.Inject
import timber.log.Timber

class CallActivity : BaseMvpActivity<CallContract.View, CallContract.Presenter>(), CallContract.View {

    private var callDetailsReady = false
    /**
     * Null until it is set from the launch extras, from showCallDetails or from onNewIntent;
     * startConferenceFragment and setupCallScreen dereference it with !!, so it must be set before
     * either runs.
     */
    private var callDetails: CallDetails? = null
    /**
     * Read from the "newTask" extra and passed unchanged into MeetingFragment.newInstance.
     */
    private var newTask = false
    /**
     * Either "chn" or "global" when taken from a deep-link host, or whatever callDetails.region
     * holds on the parcel path; passed to the presenter and to the robot selector.
     */
    private var region: String? = null
    /**
     * Filled only by keepScreenOn from the presenter's participant count; if
     * startConferenceFragment runs without a prior keepScreenOn, as in onNewIntent, it keeps its
     * last value, which starts at 0.
     */
    private var conferenceMode = 0

    @Inject
    lateinit var topbarNotificationManager: TopbarNotificationManager

    @Inject
    lateinit var landingPageViewModel: LandingPageViewModel

    @Inject
    lateinit var robotSelectorViewModel: RobotSelectorViewModel

    /**
     * Replaces the whole content view with the landing page, forcing portrait and opaque system
     * bars; the view model gets the link data together with the current region before composition
     * starts.
     */
    override fun onLinkAuthenticated(linkAuthResponse: TeleApi.LinkAuthResponse?, linkInfo: TeleApi.CallLinkInfo) {
        Timber.d("linkAuthResponse $linkAuthResponse, linkInfo $linkInfo")
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = 0

        landingPageViewModel.setLinkInfo(linkInfo, linkAuthResponse, region)

        val composeView = ComposeView(this).apply {
            // The composition is disposed when the activity's lifecycle is destroyed rather than
            // when the view is detached, so replacing the content later does not tear down state
            // early.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MeetingLandingPage(landingPageViewModel)
            }
        }
        setContentView(composeView)
    }

    /**
     * Stores the details before starting the fragment, because startConferenceFragment reads
     * callDetails with !!.
     */
    override fun showCallDetails(callDetails: CallDetails) {
        this.callDetails = callDetails
        callDetailsReady = true
        startConferenceFragment()
    }

    override fun createPresenter(): CallContract.Presenter {
        return RemoteamyApplication.getUserComponent(this).getCallComponent().getPresenter()
    }

    /**
     * Shown when the link id equals the user's own clientId and no robot has been chosen yet; the
     * selector's lambda opens an organization picker whose result goes back to the selector view
     * model.
     */
    private fun showRobotSelectorPage() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = 0

        val composeView = ComposeView(this).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    RobotSelector(robotSelectorViewModel) {
                        // showIcons = false. The chosen organization is passed on to the selector.
                        OrganizationDialogFragment(showIcons = false) { orgId ->
                            robotSelectorViewModel.selectOrganization(orgId)
                        }.show(supportFragmentManager, "Org")
                    }
                }
            }
        }
        setContentView(composeView)
    }

    /**
     * Needs callDetails to be set and tele_container_lay to exist in the current content, which is
     * why callers set R.layout.tele_activity_call first. The "MeetingFragment" tag is what
     * onCreate and onNewIntent look up to detect a meeting already in progress.
     */
    private fun startConferenceFragment() {
        Timber.d("startConferenceFragment")
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = 0
        val ft = supportFragmentManager.beginTransaction()
        val conferenceFragment: MeetingFragment = MeetingFragment.newInstance(callDetails!!, conferenceMode, newTask)
        ft.replace(
            R.id.tele_container_lay,
            conferenceFragment,
            "MeetingFragment"
        ).commit()
    }

    /**
     * Only forwards to the presenter with the passcode; this method itself changes no screen.
     */
    fun answerIncomingCall(linkId: String, region: String?, passcode: String?) {
        Timber.d("answerIncomingCall $linkId, region $region")
        presenter.getCallDetails(linkId, region, passcode)
    }

    /**
     * When the running host meeting is on the robot being targeted, it joins straight away: it
     * sets the call layout, requests details using clientId as the link id in the meeting's
     * region, and keeps the screen on. Otherwise a non-cancelable dialog offers to end that
     * meeting, join it, or leave.
     */
    override fun showHostMeetingInfo(
        myHostMeetingInfo: TeleV3Api.MyHostMeetingInfo,
        isMyPrivateRoom: Boolean, callback: (Boolean) -> Unit
    ) {
        // Relaunches this activity with a meetings URL ending in clientId and recreate=true. If it
        // arrives in onNewIntent, those extras restart the private meeting; if it starts a new
        // instance, onCreate parses the same URI and extras.
        val joinCall: () -> Unit = {
            val intent = Intent(this, CallActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                // Only region "chn" picks the China host; any other value, for example "eu", picks
                // the global URL.
                val uri = if (myHostMeetingInfo.region == "chn") {
                    Uri.parse("${ServerHosts.chinaMeetingsUrl}${presenter.clientId}")
                } else {
                    Uri.parse("${ServerHosts.globalMeetingsUrl}${presenter.clientId}")
                }
                Timber.d("URI $uri")
                data = uri

                putExtra("robotId", myHostMeetingInfo.robotId)
                putExtra("robotName", myHostMeetingInfo.robotName)
                putExtra("linkId", myHostMeetingInfo.linkId.orEmpty())
                putExtra("orgId", myHostMeetingInfo.organizationId)
                putExtra("recreate", true)
            }
            startActivity(intent)
        }
        if (isMyPrivateRoom) {
            Timber.d("My private room, join call")
            setContentView(R.layout.tele_activity_call)
            presenter.getCallDetails(presenter.clientId, myHostMeetingInfo.region)
            keepScreenOn()
            return
        }

        val dialog = AlertDialog.Builder(this)
            .setView(R.layout.dialog_host_meeting_taken)
            .setCancelable(false)
            .show()
        dialog.findViewById<TextView>(R.id.alertMessage)?.text =
            getString(R.string.alert_subtitle_host_meeting_taken_on_robot, myHostMeetingInfo.robotName)
        // Asks the view model to end the host meeting and passes its Boolean result to the
        // callback; startPrivateMeetingWith retries the whole start when that result is true.
        dialog.findViewById<View>(R.id.buttonEndCurrentStartNew)?.setOnClickListener {
            robotSelectorViewModel.endedByHost(
                myHostMeetingInfo.id,
                myHostMeetingInfo.region,
            ) {
                callback(it)
            }
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.buttonJoinMeeting)?.setOnClickListener {
            joinCall.invoke()
            dialog.dismiss()
        }

        // Leaving closes the activity, not only the dialog.
        dialog.findViewById<View>(R.id.buttonGoBack)?.setOnClickListener {
            dialog.dismiss()
            finish()
        }
    }

    /**
     * If the view model reports an existing host meeting, the dialog is shown, with
     * isMyPrivateRoom true only when it is on the same robot. For example, targeting robot A while
     * the host meeting runs on robot B shows the dialog; ending it yields true and this method
     * calls itself again with the same arguments. Without host info, the landing page opens for
     * linkId.
     */
    private fun startPrivateMeetingWith(robotId: String, robotName: String, orgId: String?, linkId: String) {
        Timber.d("Start private meeting with target robot $robotId, $robotName")
        robotSelectorViewModel.startPrivateMeeting(robotId, robotName, region, orgId) { linkAuthResponse, hostMyMeetingInfo ->
            if (hostMyMeetingInfo != null) {
                showHostMeetingInfo(hostMyMeetingInfo, robotId == hostMyMeetingInfo.robotId) {
                    if (it) startPrivateMeetingWith(robotId, robotName, orgId, linkId)
                    else Timber.e("Failed to end and restart")
                }
            } else {
                onLinkAuthenticated(linkAuthResponse, TeleApi.CallLinkInfo(linkId))
            }
        }
    }

    /**
     * Has a side effect beyond the window flags: it snapshots the participant count into
     * conferenceMode, which the next startConferenceFragment passes to the fragment. The flags
     * keep the screen on and show the call over the lock screen.
     */
    private fun keepScreenOn() {
        conferenceMode = presenter.getParticipantCount()
        Timber.d("SCREEN always on")
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")

        val action = intent?.action
        val uri = intent?.data
        val categories = intent.categories
        Timber.d("Launch action $action, data $uri $categories")

        super.onCreate(savedInstanceState)
        darkModeEnabled = false

        // A public link has a second path segment of exactly 24 lowercase hex characters, because
        // matches requires the whole string to match. A private link has "private" as its second
        // segment and a third segment of either 32 hex characters or 24 hex characters followed by
        // "@" and anything.
        val isPublicLink = intent?.data?.pathSegments?.getOrNull(1)?.matches(Regex("[0-9a-f]{24}"))  ?: false
        val isPrivateLink = intent?.data?.pathSegments?.getOrNull(1) == "private"
                && (intent?.data?.pathSegments?.getOrNull(2)?.matches(Regex("[0-9a-f]{32}"))  ?: false
                || intent?.data?.pathSegments?.getOrNull(2)?.matches(Regex("[0-9a-f]{24}@.*")) ?: false)

        // These extras come from startWithLinkInfo; the auth response may be absent.
        val linkInfo = intent?.getSerializableExtra("linkInfo") as? TeleApi.CallLinkInfo
        val r = intent?.getSerializableExtra("linkAuthResponse") as? TeleApi.LinkAuthResponse

        // Injection happens before every return and finish below, so onDestroy can always use the
        // injected fields.
        RemoteamyApplication.getUserComponent(this).getCallComponent().inject(this)
        // The three branches are checked in order: a deep link, then link-info extras, then
        // parcelled call details. The last runs only without saved state or when no meeting
        // fragment was restored, so a recreated activity keeps its fragment.
        if (intent?.action == Intent.ACTION_VIEW) {
            // A URI with no host yields "", which falls through to "global".
            val host = intent?.data?.host ?: ""
            // The China meeting host maps to "chn". Every other host, including an empty one, maps
            // to "global".
            region = when (host == Uri.parse(ServerHosts.chinaMeetingsUrl).host) {
                true -> "chn"
                else -> "global"
            }
            val linkId: String
            when {
                isPublicLink -> {
                    // isPublicLink has already confirmed that segment 1 exists.
                    linkId = intent?.data?.pathSegments?.getOrNull(1)!!
                    Timber.d("LinkId public $linkId")
                }
                isPrivateLink -> {
                    linkId = intent?.data?.pathSegments?.getOrNull(2)!!
                    Timber.d("LinkId private $linkId")
                }
                else -> {
                    Timber.d("Nothing, finish")
                    finish()
                    return
                }
            }

            if (linkId.isBlank()) return

            // With no clientId, the URI is handed to a browser through the browser-category
            // selector and this activity finishes.
            if (presenter.clientId.isBlank()) {
                val intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER).apply {
                    this.action = Intent.ACTION_VIEW
                    data = this@CallActivity.intent.data
                }
                startActivity(intent)
                Timber.d("Not ready, open browser instead")
                finish()
                return
            }

            // These extras are present when the intent was built by joinCall.
            val robotId = intent.getStringExtra("robotId")
            val robotName = intent.getStringExtra("robotName").orEmpty()
            val orgId = intent.getStringExtra("orgId")

            // A link id equal to the user's own clientId means their own private room: the robot
            // selector opens if no robot is given, otherwise the meeting starts directly. Any
            // other id joins that meeting by fetching its details.
            when (presenter.clientId) {
                linkId -> if (robotId.isNullOrBlank()) {
                    Timber.d("showRobotSelectorPage")
                    showRobotSelectorPage()
                } else {
                    startPrivateMeetingWith(robotId, robotName, orgId, linkId)
                }
                else -> {
                    setContentView(R.layout.tele_activity_call)
                    Timber.d("getCallDetails 1 $linkId")
                    presenter.getCallDetails(linkId, region)
                    keepScreenOn()
                }
            }

        } else if (linkInfo != null) {
            onLinkAuthenticated(r, linkInfo)
        } else if (savedInstanceState == null || findFragment("MeetingFragment") == null) {
            setContentView(R.layout.tele_activity_call)

            val extras = intent.extras
            if (extras != null) {
                // Expects the extras written by startActivityUnderCompatibility.
                callDetails = extras.getParcelable<CallDetails>("callDetails")
                region = callDetails?.region
                newTask = extras.getBoolean("newTask")
                // keepScreenOn runs before setupCallScreen so that conferenceMode holds the
                // participant count when the fragment is created.
                keepScreenOn()
                setupCallScreen()
                // Missing ids are checked after setupCallScreen, so a fragment may already have
                // been started when the activity finishes here.
                if (TextUtils.isEmpty(callDetails!!.peerId) || TextUtils.isEmpty(callDetails!!.sessionId)) {
                    val msg = "peerName or sessionId are missing!"
                    Timber.w(msg)
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }
    }

    /**
     * Clears the landing-page meeting state and removes the call's top-bar notification.
     */
    override fun onDestroy() {
        Timber.d("onDestroy")
        landingPageViewModel.resetMeetingState()
        super.onDestroy()
        topbarNotificationManager.removeTeleTopbarNotification()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val linkInfo = intent?.getSerializableExtra("linkInfo") as? TeleApi.CallLinkInfo
        Timber.d("onNewIntent")
        val newDetails = intent?.extras?.getParcelable<CallDetails>("callDetails")
        // Any fragment tagged "MeetingFragment", as added by startConferenceFragment.
        val hasOnGoingMeeting = findFragment("MeetingFragment")
        // Same session whose token only arrives with the new intent
        val newIntentWithSameCallDetails = newDetails != null
            && callDetails?.sessionId == newDetails.sessionId
            && !callDetails?.sessionId.isNullOrBlank()
            && callDetails?.token.isNullOrBlank()
            && !newDetails.token.isNullOrBlank()
        // For example, if the current session is "s1" with no token and the new details carry
        // session "s1" with token "t", the new intent is handled; any other intent is ignored
        // while a meeting fragment is attached.
        if (hasOnGoingMeeting?.isAdded == true && !newIntentWithSameCallDetails) {
            Timber.d("has on going meeting")
            return
        }
        val recreate = intent?.extras?.getBoolean("recreate", false) ?: false
        when {
            // VIEW intents, link-info intents and intents without details do not restart the
            // fragment; otherwise the new details replace the old ones, orientation is unlocked
            // and the fragment is replaced.
            intent?.action == Intent.ACTION_VIEW || linkInfo != null || newDetails == null -> Unit
            else -> {
                setContentView(R.layout.tele_activity_call)
                callDetails = newDetails
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                startConferenceFragment()
            }
        }
        // This handles the intent built by joinCall, which always carries robotId, hence the !!.
        if (intent?.action == Intent.ACTION_VIEW && recreate) {
            val robotId = intent.getStringExtra("robotId")!!
            val robotName = intent.getStringExtra("robotName").orEmpty()
            val orgId = intent.getStringExtra("orgId")
            val linkId = intent.getStringExtra("linkId").orEmpty()
            val host = intent.data?.host.orEmpty()
            region = if (host == Uri.parse(ServerHosts.chinaMeetingsUrl).host) "chn" else "global"
            // A blank linkId falls back to the user's clientId, which then always takes the
            // private-meeting branch; any other id fetches that meeting's details.
            val clientId = linkId.ifBlank { presenter.clientId }
            if (presenter.clientId == clientId) {
                startPrivateMeetingWith(robotId, robotName, orgId, clientId)
            } else {
                setContentView(R.layout.tele_activity_call)
                Timber.d("getCallDetails 2 $linkId")
                presenter.getCallDetails(linkId, region)
                keepScreenOn()
            }
        }
    }

    /**
     * Int.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, so the volume keys return to the
     * default stream while paused; onResume points them at the voice-call stream again. The
     * pending intent lets the top-bar notification reopen this activity, and onResume removes it.
     */
    override fun onPause() {
        setVolumeControlStream(Int.MIN_VALUE)
        super.onPause()
        topbarNotificationManager.addPendingIntentToTeleNotification(CallActivity::class.java)
    }

    override fun onResume() {
        Timber.d("onResume")
        super.onResume()
        topbarNotificationManager.removeTelePendingIntent()
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL)
    }

    /**
     * TEMI_CALL callers start the fragment in any orientation. Other callers force portrait and
     * start it here only if the device is already portrait; otherwise nothing is started in this
     * pass.
     */
    private fun setupCallScreen() {
        if (callDetails!!.callerType == CallContactType.TEMI_CALL) {
            startConferenceFragment()
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                startConferenceFragment()
            }
        }
        callDetailsReady = true
    }

    /**
     * Uses the current callDetails or, when that is null, builds link-call details from linkId,
     * and returns if neither exists. Any non-null argument then overrides the matching field
     * before the share text is built.
     */
    fun shareMeetingLink(withoutPasscode: Boolean, robotName: String?, meetingTopic: String?, linkId: String?) {
        Timber.d("showCopyDialog, withoutPasscode $withoutPasscode, robotName $robotName, meetingTopic $meetingTopic, linkId $linkId")
        var linkCreatedDetails = callDetails ?: linkId?.let {
            CallDetails(
                peerId = "",
                sessionId = "",
                displayName = meetingTopic,
                callerType = CallContactType.TEMI_CALL,
                callType = CallType.LINK_CALL,
                robotName = robotName,
                linkId = linkId
            )
        }
        if (linkCreatedDetails == null) return
        if (robotName != null) linkCreatedDetails = linkCreatedDetails.copy(robotName = robotName)
        if (meetingTopic != null) linkCreatedDetails = linkCreatedDetails.copy(displayName = meetingTopic)
        if (linkId != null) linkCreatedDetails = linkCreatedDetails.copy(linkId = linkId)
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            val passcode: CharSequence? = linkCreatedDetails.passcode
            var finalLinkId: String = linkCreatedDetails.linkId
            val organizationId: String = presenter.conferenceId
            val displayName: String = linkCreatedDetails.displayName.orEmpty()
            val targetName: String = linkCreatedDetails.robotName.orEmpty()
            // For example, a link id of 24 hex characters followed by "@x" becomes "private/" plus
            // that id, matching the private path that onCreate recognises.
            if (finalLinkId.matches(Regex("[0-9a-f]{32}$")) || finalLinkId.matches(Regex("[0-9a-f]{24}@.*$"))) {
                finalLinkId = "private/${finalLinkId}"
            }
            val callLinkUrl = when {
                // presenter.conferenceId equal to "chn" selects the China host; every other value
                // selects the global one.
                organizationId == "chn" -> "${ServerHosts.chinaMeetingsUrl}${finalLinkId}"
                else -> "${ServerHosts.globalMeetingsUrl}${finalLinkId}"
            }
            // put extra
            putExtra(
                Intent.EXTRA_TEXT, if (passcode.isNullOrEmpty() || withoutPasscode) {
                    resources.getString(R.string.create_link_share_text, displayName, targetName, callLinkUrl)
                } else {
                    resources.getString(R.string.create_link_share_text_with_passcode, displayName, targetName, callLinkUrl, passcode)
                }
            )
            Timber.d("Share $callLinkUrl")
            // set type
            type = "text/plain"
        }
        // The chooser has a null title.
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Unlike shareMeetingLink, withoutPasscode clears the passcode on existing details here. When
     * there are no current details, all three of robotName, meetingTopic and linkId are required,
     * or nothing is shown.
     */
    fun showLinkCreatedDialog(withoutPasscode: Boolean, robotName: String?, meetingTopic: String?, linkId: String?) {
        Timber.d("showCopyDialog, withoutPasscode $withoutPasscode, robotName $robotName, meetingTopic $meetingTopic, linkId $linkId")
        val currentDetails = callDetails
        var linkCreatedDetails = when {
            currentDetails != null -> if (withoutPasscode) currentDetails.copy(passcode = null) else currentDetails
            meetingTopic != null || linkId != null -> {
                if (robotName == null || meetingTopic == null || linkId == null) return
                CallDetails(
                    peerId = "",
                    sessionId = "",
                    displayName = meetingTopic,
                    callerType = CallContactType.TEMI_CALL,
                    callType = CallType.LINK_CALL,
                        robotName = robotName,
                    linkId = linkId
                )
            }
            else -> return
        }
        if (robotName != null) linkCreatedDetails = linkCreatedDetails.copy(robotName = robotName)
        if (meetingTopic != null) linkCreatedDetails = linkCreatedDetails.copy(displayName = meetingTopic)
        if (linkId != null) linkCreatedDetails = linkCreatedDetails.copy(linkId = linkId)

        LinkCreatedDialogFragment.newInstance(linkCreatedDetails, presenter.conferenceId)
            .show(supportFragmentManager, "LinkCreatedDialogFragment")
    }

    companion object {
        /**
         * Returns false without launching for a CONTACT_CALL in compatible mode and leaves that
         * case to the caller; otherwise it returns true after launching.
         */
        fun startActivityUnderCompatibility(context: Context, callDetails: CallDetails, newTask: Boolean): Boolean {
            Timber.d("startActivityUnderCompatibility ${callDetails.callerType} $callDetails")
            if (callDetails.callerType == CallContactType.CONTACT_CALL && callDetails.compatibleMode) {
                return false
            }
            val intent = Intent(context, CallActivity::class.java).apply {
                val extras = Bundle().apply {
                    putParcelable("callDetails", callDetails)
                    putBoolean("newTask", newTask)
                }
                putExtras(extras)
                if (newTask) flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            try {
                context.startActivity(intent)
            } catch (e: AndroidRuntimeException) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            return true
        }

        /**
         * The serialized extras are read by onCreate, which opens the landing page, and by
         * onNewIntent, which then skips restarting the fragment.
         */
        fun startWithLinkInfo(context: Context, r: TeleApi.LinkAuthResponse?, linkInfo: TeleApi.CallLinkInfo) {
            val intent = Intent(context, CallActivity::class.java).apply {
                val extras = Bundle().apply {
                    if (r != null) putSerializable("linkAuthResponse", r)
                    putSerializable("linkInfo", linkInfo)
                }
                putExtras(extras)
            }
            try {
                context.startActivity(intent)
            } catch (e: AndroidRuntimeException) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
}
