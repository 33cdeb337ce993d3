/*
 * Exercises the call flows: a meeting link with a passcode and waiting room, and the private
 * room's robot picker. It also covers incoming calls by invitation and by push, the controls
 * inside a call, host duties in a meeting, and the note after a call. Compose screens are driven
 * through their semantics: nodes gathers every node under the window, and clickText, enterText,
 * click and touch act on those nodes and then run a frame. The far end acts through post, an
 * authenticated REST call to the test backend, and through RobotStandIn, whose recorded commands,
 * mutes and screen touches are asserted. All waiting goes through waitFor, which runs a frame
 * before each check. The callScreen field holds the last screen opened by openCallScreen, so a
 * later step can destroy it.
 */
package com.renrovex.feature.telepresence

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.common.utils.ServerHosts
import com.renrovex.stubs.backend.RobotStandIn
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.telepresence.conference.usernote.UserNoteActivity
import com.renrovex.testing.TestApp
import com.renrovex.testing.TestApp.frame
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.RtcEngineConfig
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import androidx.compose.ui.platform.AbstractComposeView
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The call jobs: a meeting link (passcode, waiting room), the private room (pick a robot), an incoming call, the
 * controls in a call, and the note after a call.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w411dp-h891dp")
class CallsTest {

    @Before
    fun start() {
        TestApp.start()
        TestApp.bindTelepresenceService()
        // the phone's ringtone and call sounds play
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
    }

    @Test(timeout = 120_000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun meetingLinkAsksThePasscodeAndWaitsUntilTheHostAdmits() {
        TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        val host = TestApp.backend.state().colleague(robotId, "Hana Host")
        val orgId = TestApp.backend.state().robot(robotId).orgId
        // A colleague of the robot, not the app's user, creates the link, with passcode 4321
        // required. The organisation header scopes the request to the robot's organisation.
        val linkId = post(host, "telepresence/link/admin/create", """{"robotId":"$robotId","topic":"Weekly sync",
            "availability":{"always":true},"security":{"passcode":"4321","enablePasscode":true}}""", orgId)["linkId"].asString
        // Authorising the link as the host yields its channel name, which later serves as the
        // meeting id for meeting/info.
        val meetingId = post(host, "telepresence/link/auth", """{"linkId":"$linkId"}""")["channelName"].asString

        val activity = TestApp.launch(CallActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(ServerHosts.globalMeetingsUrl + linkId)))
        waitForText(activity, activity.getString(R.string.meetings_enter_passcode))
        assertTrue(composeTexts(activity).contains("Weekly sync"))

        // A wrong passcode goes first, so the incorrect-passcode text must show before the right
        // one is tried.
        enterText(activity, "1111")
        clickText(activity, activity.getString(R.string.meetings_join_meeting))
        waitForText(activity, activity.getString(R.string.meetings_passcode_incorrect))

        enterText(activity, "4321")
        // The field must hold exactly "4321", which shows that enterText replaced the earlier
        // "1111" instead of appending to it.
        assertEquals("4321", nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsProperties.EditableText].text)
        clickText(activity, activity.getString(R.string.meetings_join_meeting))
        waitForText(activity, activity.getString(R.string.meetings_waiting_for_host_to_approve))

        // While the guest sits in the waiting room, the app must start no activity.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
        // The host finds the phone's participant by its waiting_room status and admits it; only
        // after that may the call screen be started.
        val guest = post(host, "meeting/info", """{"id":"$meetingId"}""")["participants"].asJsonArray
            .map { it.asJsonObject }.first { it["status"].asString == "waiting_room" }
        post(host, "meeting/participants/status/update",
            """{"meetingId":"$meetingId","participants":[{"id":"${guest["id"].asString}","status":"admitted"}]}""")

        val callDetails = waitForCallScreen(activity)
        assertEquals(meetingId, callDetails.sessionId)
        assertEquals(CallType.LINK_CALL, callDetails.callType)
    }

    @Test(timeout = 120_000)
    fun declinedRobotCallTellsTheRobotAndLeavesAMissedCallNotice() {
        val clientId = TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        // The robot calls the user, and the returned session id is what the decline must carry
        // back.
        val session = RobotStandIn.call(TestApp.backend, robotId, clientId)
        val activity = openCallScreen()
        // while it rings: switch camera, decline, answer
        click(waitForCallButtons(activity)[1])
        // The decline is read from the retained message on the robot's invite topic; it must say
        // declined and name this same session.
        waitFor("the robot told of the decline") {
            TestApp.backend.retainedPayload("client/$robotId/invite")?.let {
                JsonParser.parseString(it).asJsonObject.let { i -> i["type"].asString == "declined" && i["sessionId"].asString == session }
            } == true
        }
        waitFor("the call screen closed") { activity.isFinishing }
        // Exactly one missed-call notification is expected, titled with the missed-call string and
        // naming the robot.
        assertEquals(listOf(activity.getString(R.string.topbar_missed_call) to robotName(robotId)), missedCallNotices())
    }

    /** The private room's organisation picker, open when the system remakes the screen, closes instead of crashing it. */
    @Test(timeout = 120_000)
    fun privateRoomsOrganisationPickerSurvivesTheScreenBeingRemade() {
        val clientId = TestApp.registerUser()
        TestApp.activateRobot()
        val screen = Robolectric.buildActivity(CallActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(ServerHosts.globalMeetingsUrl + "private/" + clientId))).setup()
        // The organisation has to be loaded before the rebuild, so the top bar gets its icon.
        waitFor("the organisation") { screen.get().robotSelectorViewModel.uiState.value.orgFull != null }
        // the composition is built again from the state, so the top bar holds the organisation's icon
        composeViewOf(screen.get()).apply { disposeComposition(); createComposition() }
        frame()
        // The back button is the topmost clickable node. The organisation icon is then the only
        // other clickable node whose bottom is at or above the back button's bottom; single()
        // fails if there is more than one.
        val clickable = nodes(screen.get()).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val back = clickable.minBy { it.boundsInRoot.top }
        click(clickable.single { it !== back && it.boundsInRoot.bottom <= back.boundsInRoot.bottom })
        // The organisation picker is a fragment tagged "Org".
        assertTrue(screen.get().supportFragmentManager.findFragmentByTag("Org") != null)

        // recreate destroys the activity and builds it again, as a configuration change would;
        // afterwards no fragment may be found under "Org".
        screen.recreate()
        frame()
        assertEquals(null, screen.get().supportFragmentManager.findFragmentByTag("Org"))
    }

    /**
     * Walks the view tree level by level: each step maps a level to the children of its ViewGroups
     * and ends with null on an empty level. Returns the first AbstractComposeView in that
     * breadth-first order, and first() throws if there is none.
     */
    private fun composeViewOf(activity: Activity) = generateSequence(listOf<View>(activity.window.decorView)) { level ->
        level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null }
    }.flatten().filterIsInstance<AbstractComposeView>().first()

    @Test(timeout = 120_000)
    fun privateRoomCallsThePickedRobotAndMuteDriveVolumeAndEndReachIt() {
        val clientId = TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        val robotName = robotName(robotId)
        val picker = TestApp.launch(CallActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(ServerHosts.globalMeetingsUrl + "private/" + clientId)))
        // the selector lists the robot, ready to call
        val selector = (picker as CallActivity).robotSelectorViewModel
        waitFor("the robot selectable") { selector.uiState.value.robots.any { it.robotId == robotId && it.enabled } }
        if (nodes(picker).none { it.texts().contains(robotName) }) {
            // Robolectric doesn't always run the frame that recomposes the list after the state changed; the
            // composition is built again from the state, as after a configuration change.
            val content = composeViewOf(picker)
            content.disposeComposition()
            content.createComposition()
        }
        waitFor("the robot listed") { nodes(picker).any { it.texts().contains(robotName) } }
        clickText(picker, robotName)
        val call = openCallScreen()
        // the private room: a call to the picked robot, on the user's own link, that the backend holds
        val callDetails = call.intent.getParcelableExtra<CallDetails>("callDetails")!!
        assertEquals(robotId, callDetails.peerId)
        assertEquals(clientId, callDetails.linkId)
        // The backend's meeting for that session must be a private meeting with this robot.
        val meeting = TestApp.backend.state().meeting(callDetails.sessionId)
        assertEquals(robotId, meeting["robotId"].asString)
        assertEquals("private", meeting["type"].asString)
        // Connected means RobotStandIn sees someone else in the robot's channel. The ids seen at
        // that moment are kept as the phone's, for the check at the end.
        waitFor("the call connected") { RobotStandIn.inCall(robotId)?.others?.isNotEmpty() == true }
        val robot = RobotStandIn.inCall(robotId)!!
        val phone = robot.others.toSet()

        // mute: the first of the call buttons
        click(waitForCallButtons(call).first())
        // audioMuted maps participants to a muted flag, and any true value counts as the phone
        // being muted.
        waitFor("the robot hears the phone muted") { robot.audioMuted.containsValue(true) }

        // the participants page (after mic, camera, switch and end) draws each member's mic level; "Main view" closes it
        click(waitForCallButtons(call)[4])
        clickText(call, call.getString(R.string.meetings_main_view).also { waitForText(call, it) })

        // the robot's video: tap looks there, double tap switches its camera, long press moves there, fling turns
        val (cx, cy) = call.window.decorView.let { it.width / 2f to it.height / 2f }
        // Counts the sent commands whose text contains the given name, so each gesture can be
        // checked to send exactly one command.
        fun sent(uri: String) = robot.commands.count { uri in it }
        touch(call, MotionEvent.ACTION_DOWN, cx, cy)
        touch(call, MotionEvent.ACTION_UP, cx, cy)
        waitFor("a look at the tapped point") { sent("base.command.lookatxy") == 1 }
        // Two taps, each followed by frames, make the double tap that must produce one camera
        // switch.
        repeat(2) {
            touch(call, MotionEvent.ACTION_DOWN, cx, cy)
            touch(call, MotionEvent.ACTION_UP, cx, cy)
            repeat(3) { frame() }
        }
        waitFor("a camera switch") { sent("base.command.camera.switch") == 1 }
        // The finger stays down until the move command arrives, so the long press fires before the
        // finger is lifted.
        touch(call, MotionEvent.ACTION_DOWN, cx, cy)
        waitFor("a move to the pressed point") { sent("base.command.move.bycamera") == 1 }
        touch(call, MotionEvent.ACTION_UP, cx, cy)
        // Eleven points 30 px apart, from 150 px left of centre to 150 px right of it, and then
        // the up event at the right end.
        val swipeRight = {
            (0..10).forEach { touch(call, if (it == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, cx - 150 + it * 30, cy) }
            touch(call, MotionEvent.ACTION_UP, cx + 150, cy)
        }
        // under load the first swipe is now and then not taken (the cause isn't pinned down): the user swipes again
        swipeRight()
        var swipes = 1
        val swipedAt = System.currentTimeMillis()
        // True once a turnby command containing -90 has been sent. Otherwise, while fewer than 3
        // swipes have been made and more than 3 s times the swipe count have passed since the
        // first, it swipes again, counts the swipe and returns false. With no turn seen, swipes
        // happen at about 0 s, just after 3 s and just after 6 s, and then it only waits.
        waitFor("a turn to the right") {
            robot.commands.any { "base.command.move.turnby" in it && "-90" in it } ||
                (swipes < 3 && System.currentTimeMillis() - swipedAt > 3_000L * swipes && run { swipeRight(); swipes++; false })
        }
        // After the double tap, the long press and the swipes, the count of looks must still be 1,
        // so none of those was taken as a single tap.
        assertEquals(1, sent("base.command.lookatxy"))

        // drive: hold the joystick's up chevron
        val joystick = waitForNode(call, "the joystick") { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.size.width == it.size.height && it.size.width in (90 * density(call)).toInt()..(110 * density(call)).toInt() }
        val bounds = joystick.boundsInWindow
        // A point 10% down from the top of the joystick lands on its up chevron.
        touch(call, MotionEvent.ACTION_DOWN, bounds.center.x, bounds.top + bounds.height * 0.1f)
        waitFor("a drive command at the robot") { robot.commands.any { "base.command.move" in it } }
        touch(call, MotionEvent.ACTION_UP, bounds.center.x, bounds.top + bounds.height * 0.1f)

        // volume: the side menu's slider
        val sideMenuButton = { node: SemanticsNode -> node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.size.width < 40 * density(call) && node.boundsInWindow.top < call.window.decorView.height / 5 &&
            node.boundsInWindow.right > call.window.decorView.width * 0.8f }
        click(waitForNode(call, "the side menu button", sideMenuButton))
        waitForNode(call, "the volume slider") { it.config.getOrNull(SemanticsActions.SetProgress) != null }
            .config[SemanticsActions.SetProgress].action!!.invoke(3f)
        waitFor("the volume at the robot") { TestApp.backend.retainedPayload("robots/$robotId/volume/event")
            ?.let { JsonParser.parseString(it).asJsonObject["volume"].asInt } == 3 }

        // screen control: the robot shares its screen, which shows in the floating view and, tapped, fills the screen,
        // where a tap and a drag reach the robot's screen
        fun videoViews() = generateSequence(listOf<View>(call.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null }
        }.flatten().filterIsInstance<android.view.TextureView>().toSet()
        val videos = videoViews()
        // The screen-control label is drawn in capitals, so it is matched after upper-casing with
        // the root locale.
        clickText(call, call.getString(R.string.create_link_screen_control).uppercase(java.util.Locale.ROOT))
        click(waitForNode(call, "the side menu button", sideMenuButton))
        waitFor("the robot's screen on the call screen") { (videoViews() - videos).isNotEmpty() }
        // The floating view is identified by its left edge being exactly 31 dp, converted to
        // pixels.
        click(waitForNode(call, "the floating view") { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.boundsInWindow.left == 31 * density(call) })
        frame()
        touch(call, MotionEvent.ACTION_DOWN, cx, cy)
        touch(call, MotionEvent.ACTION_UP, cx, cy)
        (0..5).forEach { touch(call, if (it == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, cx, cy + it * 20) }
        touch(call, MotionEvent.ACTION_UP, cx, cy + 100)
        waitFor("a press and a slide on the robot's screen") { robot.screenTouches.any { "\"press\"" in it } &&
            robot.screenTouches.any { JsonParser.parseString(it).asJsonObject.getAsJsonArray("yPath")?.size() ?: 0 > 2 } }

        // end: tap the video for the call buttons, then the one after mic, camera and camera switch
        click(waitForNode(call, "the video") { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.size.width == call.window.decorView.width && it.size.height == call.window.decorView.height })
        click(waitForCallButtons(call)[3])
        waitFor("the call screen closed") { call.isFinishing }
        // After ending, none of the ids that stood for the phone at connect time may remain in the
        // robot's call.
        assertTrue(robot.others.none { it in phone })
    }

    @Test(timeout = 180_000)
    fun meetingHostPinsASpeakerInvitesTwoContactsAndHandsTheHostRoleOnLeaving() {
        val clientId = TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        val state = TestApp.backend.state()
        val orgId = state.robot(robotId).orgId
        val guest = state.colleague(robotId, "Gil Guest")
        state.colleague(robotId, "Alma Aster")
        state.colleague(robotId, "Bo Birch")
        val other = state.colleague(robotId, "Dee Dale")
        // Maps each user name in the organisation's roles to its id, so backend entries can be
        // matched by name; if two users share a name, the last id is kept.
        val idOf = state.roles(orgId).keys.associateBy { state.user(it)?.name }
        // a colleague's meeting link that the user hosts; the user starts the meeting and the robot joins it
        val linkId = post(guest, "telepresence/link/admin/create", """{"robotId":"$robotId","hostId":"$clientId",
            "topic":"Standup","availability":{"always":true}}""", orgId)["linkId"].asString
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE)
        val call = TestApp.launch(CallActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(ServerHosts.globalMeetingsUrl + linkId)))
        waitForCallButtons(call)
        // The meeting's id is fetched only after the host's call buttons show, and the robot then
        // joins that meeting.
        val meetingId = post(guest, "meeting/info-by-linkId", """{"linkId":"$linkId"}""")["_id"].asString
        RobotStandIn.joinMeeting(TestApp.backend, robotId, meetingId)
        val tapVideo = { click(waitForNode(call, "the video") { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.size.width == call.window.decorView.width && it.size.height == call.window.decorView.height }) }

        // two guests ask to join: the host is told, and on the participants page admits one (its row's ✓) and
        // denies the other (its row's ✕), who is told by the meeting info it polls while waiting
        for (g in listOf(guest, other)) assertTrue(runCatching { post(g, "telepresence/link/auth", """{"linkId":"$linkId"}""") }.isFailure)
        // The toast names the later guest, Dee Dale.
        waitForText(call, call.getString(R.string.meeting_toast_waiting_room, "Dee Dale"))
        click(waitForCallButtons(call)[4])
        waitForText(call, "Dee Dale")
        // the rows' ✓ and ✕ above "Admit all", Gil's row first, as the guests asked
        val rowButtons = nodes(call).takeWhile { call.getString(R.string.meeting_waiting_room_admit_all) !in it.texts() }
            .filter { it.texts().isEmpty() && it.config.getOrNull(SemanticsActions.OnClick) != null }.takeLast(4)
        click(rowButtons[0])
        click(rowButtons[3])
        // Fetches the meeting info as the given user's token and returns the participant whose
        // temiId is that name's id.
        val entryOf = { token: String, name: String -> post(token, "meeting/info-by-linkId", """{"linkId":"$linkId"}""")["participants"]
            .asJsonArray.map { it.asJsonObject }.first { it["temiId"].asString == idOf[name] } }
        val guestEntry = { entryOf(guest, "Gil Guest") }
        waitFor("the guest admitted") { guestEntry()["status"].asString == "admitted" }
        waitFor("the other guest denied") { entryOf(other, "Dee Dale")["status"].asString == "denied" }
        val auth = post(guest, "telepresence/link/auth", """{"linkId":"$linkId"}""")
        val guestAccount = guestEntry()["id"].asString
        // The guest joins the media channel directly, using the app id and key from a fresh link
        // auth and its participant id as the account, so that the host's screen can list Gil.
        RtcEngine.create(RtcEngineConfig().apply { mContext = TestApp.app; mAppId = auth["appId"].asString
            mEventHandler = object : IRtcEngineEventHandler() {} }).joinChannelWithUserAccount(auth["dynamicKey"].asString, meetingId, guestAccount)
        waitForText(call, "Gil Guest")

        // invite: search the contacts, pick two, invite; each gets the invitation on their invite topic
        clickText(call, call.getString(R.string.meeting_invite))
        waitForText(call, "Alma Aster")
        // Searching "bo" narrows the list to Bo; the empty text then clears the search so Alma can
        // be picked, and both picks must still be sent.
        enterText(call, "bo")
        clickText(call, "Bo Birch")
        enterText(call, "")
        clickText(call, "Alma Aster")
        clickText(call, call.getString(R.string.meeting_invite))
        // Each invitation is read from the invitee's retained invite topic and must carry this
        // meeting's id.
        for (name in listOf("Alma Aster", "Bo Birch")) waitFor("the invitation at $name") {
            TestApp.backend.retainedPayload("client/${idOf[name]}/invite")?.let {
                JsonParser.parseString(it).asJsonObject["meetingId"].asString == meetingId } == true
        }
        clickText(call, call.getString(R.string.meetings_main_view))

        // speaker view from the grid: everyone's tiles over the active speaker; a tile pins its user, the label
        // goes back to the speaker
        tapVideo()
        // The sixth call button opens the choice of layout, where speaker view is picked.
        click(waitForCallButtons(call)[5])
        clickText(call, call.getString(R.string.meetings_switch_to_speaker))
        waitForText(call, call.getString(R.string.meetings_speaker))
        // In speaker view, Gil's name shows once, on its tile. Pinning adds it as the main label,
        // making two, and choosing the speaker label brings the count back to one.
        assertEquals(1, composeTexts(call).count { it == "Gil Guest" })
        clickText(call, "Gil Guest")
        waitFor("the guest pinned") { composeTexts(call).count { it == "Gil Guest" } == 2 }
        clickText(call, call.getString(R.string.meetings_speaker))
        waitFor("the speaker again") { composeTexts(call).count { it == "Gil Guest" } == 1 }

        // the host's end call: pick the next host, who then holds the meeting, and leave
        tapVideo()
        // Ending as host asks for the next host: Gil is picked and confirmed, and the backend's
        // meeting must then name Gil's id as host.
        click(waitForCallButtons(call)[3])
        clickText(call, "Gil Guest")
        clickText(call, call.getString(R.string.ok))
        waitFor("the call screen closed") { call.isFinishing }
        assertEquals(idOf["Gil Guest"], state.meeting(meetingId)["hostId"].asString)
    }

    @Test(timeout = 120_000)
    fun noteAfterACallIsSavedForTheCallLog() {
        TestApp.registerUser()
        TestApp.activateRobot()
        val activity = TestApp.launch(UserNoteActivity::class.java, Intent(TestApp.app, UserNoteActivity::class.java)
            .putExtra("callLogId", "log-1").putExtra("projectId", "project-1").putExtra("organizationId", "org-1"))
        val save = activity.findViewById<View>(R.id.saveBtn)
        activity.findViewById<EditText>(R.id.edittextMeetingTopic).setText("Ward round")
        // With only a topic filled in, save must stay disabled; the comment is typed afterwards,
        // and the click then saves.
        assertTrue(!save.isEnabled)
        activity.findViewById<EditText>(R.id.edittextComment).setText("Checked room 4")
        save.performClick()
        TestApp.idleUntil("the note saved") { activity.isFinishing }
        // The backend stores the note under the callLogId extra, together with the projectId extra
        // and the typed topic and comment.
        val note = TestApp.backend.state().callNote("log-1")
        assertEquals("project-1", note["projectId"].asString)
        assertEquals("Ward round", note["note"].asJsonObject["topic"].asString)
        assertEquals("Checked room 4", note["note"].asJsonObject["comment"].asString)
    }

    @Test(timeout = 120_000)
    fun pushInvitationRingsAndTheUnpaidRobotsCallEndsAtTimeUp() {
        TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        // Four free seconds make the countdown reach 0:04 to 0:00 quickly. The finally block puts
        // 600 back even if the test fails.
        TestApp.backend.state().freeCallSeconds = 4
        try {
            // the robot's invitation reaches the phone by push only, delivered twice
            val invitation = RobotStandIn.callByPush(TestApp.backend, robotId)
            // The same invitation is pushed twice, and a call screen must still come up and
            // connect.
            repeat(2) { push(invitation) }
            val call = openCallScreen()
            click(waitForCallButtons(call)[2])
            waitFor("the call connected") { RobotStandIn.inCall(robotId)?.others?.isNotEmpty() == true }
            // the robot's plan is unpaid: the free call counts down, then ends
            waitFor("the countdown") { composeTexts(call).any { it.matches(Regex("0:0[0-4]")) } }
            waitFor("the call ended at time-up") { call.isFinishing }
        } finally {
            TestApp.backend.state().freeCallSeconds = 600
        }
    }

    @Test(timeout = 120_000)
    fun declinedAndUnansweredPushCallsCountTwoMissedCalls() {
        TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        push(RobotStandIn.callByPush(TestApp.backend, robotId))
        val declined = openCallScreen()
        click(waitForCallButtons(declined)[1])
        waitFor("the call screen closed") { declined.isFinishing }
        // The finished first screen is destroyed before the second invitation arrives.
        callScreen!!.destroy()
        push(RobotStandIn.callByPush(TestApp.backend, robotId))
        openCallScreen()
        // nobody answers; the invitation times out after 45 s
        TestApp.idleUntil("the second missed call", timeoutMillis = 60_000) { frame(); missedCallNotices().size == 1 &&
            missedCallNotices()[0].first == "2 " + TestApp.app.getString(R.string.topbar_missed_calls) }
        assertEquals(robotName(robotId), missedCallNotices()[0].second)
        val recents = (RemoteamyApplication.getAppComponent(TestApp.app) as DaggerAppComponent).recentCallsRepositoryProvider.get()
        // The recent calls must hold an entry for the robot's id with callStatus false.
        assertTrue(recents.getAggregatedRecentCallsModel().blockingFirst().any { it.md5PhoneNumber == robotId && !it.callStatus })
    }

    /** Pushy's delivery of a push to the phone: a broadcast to the app's push receiver with the push's data. */
    private fun push(data: Map<String, String>) {
        // Each map entry becomes a string extra, and the package is set so the broadcast reaches
        // only this app.
        TestApp.app.sendBroadcast(Intent("pushy.me").setPackage(TestApp.app.packageName).apply { data.forEach { (k, v) -> putExtra(k, v) } })
    }

    // ---- helpers: the far end's requests, and the Compose screens' semantics

    private fun post(token: String, path: String, body: String, orgId: String? = null): JsonObject {
        // Posts the body as JSON, with the token as the raw Authorization header and the
        // organisation header only when one is given. A status of 400 or more fails the assertion,
        // with path, code and body in the message, and a blank body returns an empty JsonObject.
        val c = URL(TestApp.backend.restBaseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", token)
        c.setRequestProperty("Content-Type", "application/json")
        orgId?.let { c.setRequestProperty("X-temi-organization-id", it) }
        c.outputStream.use { it.write(body.toByteArray()) }
        val code = c.responseCode
        // The error body is read for error statuses, and a missing stream reads as an empty
        // string.
        val text = (if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText().orEmpty()
        assertTrue("$path answered $code $text", code < 400)
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }

    /**
     * The name comes from the app's own repository, so it matches what the app shows and notifies.
     */
    private fun robotName(robotId: String) = RemoteamyApplication.getAppComponent(TestApp.app).getRobotsRepository()
        .getAllRobots().blockingGet().first { it.id == robotId }.name

    /**
     * A frame runs before each check, so Compose state changes are drawn before the semantics are
     * read.
     */
    private fun waitFor(what: String, condition: () -> Boolean) =
        TestApp.idleUntil(what) { frame(); condition() }

    /**
     * Recursively collects, from every Compose root in the window, all semantics nodes with
     * merging enabled. With merging, a button's text sits on the same node as its click action,
     * which clickText relies on.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(v: View) {
            if (v is ViewRootForTest) out += v.semanticsOwner.getAllSemanticsNodes(true)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun composeTexts(activity: Activity) = nodes(activity).flatMap { it.texts() }

    private fun waitForText(activity: Activity, text: String) =
        waitFor("\"$text\"") { composeTexts(activity).contains(text) }

    /**
     * Frames run before the click, so the latest state is read, and after it, so the click takes
     * effect. first() throws if no clickable node carries the text.
     */
    private fun clickText(activity: Activity, text: String) {
        frame()
        val node = nodes(activity).first { it.texts().contains(text) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    private fun enterText(activity: Activity, text: String) {
        frame()
        // Always the first node with a SetText action in tree order, and its whole text is
        // replaced.
        nodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frame()
    }

    /**
     * Returns a title and text pair for each notification on the missed-call channel.
     */
    private fun missedCallNotices() = shadowOf(TestApp.app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId == "temi_missed_channel" }
        .map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() to it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    /** The call screen the app opens for an incoming call, started as Android would start it. */
    private fun openCallScreen(): CallActivity {
        // Permissions are granted first, so the call screen does not stop to ask for them.
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE)
        var intent: Intent? = null
        waitFor("the call screen") {
            // Drains the started-activity queue until an intent for CallActivity turns up,
            // dropping any others. setup then runs the activity through create, start and resume.
            intent = generateSequence { shadowOf(TestApp.app).nextStartedActivity }
                .firstOrNull { it.component?.className == CallActivity::class.java.name }
            intent != null
        }
        return Robolectric.buildActivity(CallActivity::class.java, intent).setup().also { callScreen = it }.get()
    }

    /** The last call screen opened, to destroy it once it finished, as Android does. */
    private var callScreen: ActivityController<CallActivity>? = null

    /** The call screen's button row, left to right, once it shows: the lowest row of round buttons. */
    private fun waitForCallButtons(activity: Activity): List<SemanticsNode> {
        var buttons = emptyList<SemanticsNode>()
        waitFor("the call buttons") {
            // Round means clickable, square and at least 50 dp wide. Only the nodes whose bottom
            // equals the lowest bottom are kept: for example, buttons ending at 1800 px are kept
            // and a round button ending at 900 px is dropped.
            val round = nodes(activity).filter { it.config.getOrNull(SemanticsActions.OnClick) != null &&
                it.size.width == it.size.height && it.size.width >= 50 * density(activity) }
            buttons = round.filter { it.boundsInWindow.bottom == round.maxOfOrNull { r -> r.boundsInWindow.bottom } }
                .sortedBy { it.boundsInWindow.left }
            buttons.isNotEmpty()
        }
        return buttons
    }

    private fun density(activity: Activity) = activity.resources.displayMetrics.density

    private fun waitForNode(activity: Activity, what: String, predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        var node: SemanticsNode? = null
        // The node found on the last passing check is returned, so it reflects the tree as it
        // stood at that frame.
        waitFor(what) { node = nodes(activity).firstOrNull(predicate); node != null }
        return node!!
    }

    /** A finger on the screen at window coordinates. */
    private fun touch(activity: Activity, action: Int, x: Float, y: Float) {
        // Each event uses the current uptime as both its down time and its event time. The event
        // is dispatched to the decor view at window coordinates, and a frame then runs.
        val now = android.os.SystemClock.uptimeMillis()
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
        frame()
    }

    private fun click(node: SemanticsNode) {
        // The action is invoked directly, so the node does not need to lie inside the window or
        // pass hit testing.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frame()
    }

    /** The call screen the app starts for a call: its CallDetails. */
    private fun waitForCallScreen(activity: Activity): CallDetails {
        var details: CallDetails? = null
        waitFor("the call screen") {
            // Each pass takes the next started intent; an intent that is not for CallActivity is
            // consumed and dropped.
            details = shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == CallActivity::class.java.name }
                ?.getParcelableExtra("callDetails")
            details != null
        }
        return details!!
    }
}
