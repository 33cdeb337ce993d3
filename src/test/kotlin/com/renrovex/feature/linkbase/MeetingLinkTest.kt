/*
 * Drives the robot details screen's start-meeting dialog under Robolectric against the test
 * backend and checks two paths. A new meeting opens the call screen on the user's private meeting
 * link. A scheduled meeting creates a link on the backend, and the created-link dialog's delete
 * removes it. Each test registers a user, activates a robot, waits for the robot's organisation,
 * then reaches the dialog through openStartMeeting. The scheduling test first gives the robot a
 * Pro trial and waits until the app's organisation repository holds it; the first test, without a
 * trial, expects the schedule button to be gone.
 */
package com.renrovex.feature.linkbase

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.robotdetails.RobotDetailsActivity
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.testing.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MeetingLinkTest {

    @Before
    fun start() {
        TestApp.start()
        TestApp.bindTelepresenceService()
    }

    /** Connect on the robot's card opens the start-meeting dialog. */
    private fun openStartMeeting(details: RobotDetailsActivity): StartMeetingDialogFragment {
        val connect = details.findViewById<View>(R.id.connectLay)
        // Clicks only once the button is both enabled and drawn at full opacity.
        TestApp.idleUntil("connect enabled") { connect.isEnabled && connect.alpha == 1f }
        connect.performClick()
        var dialog: StartMeetingDialogFragment? = null
        // The fragment can be found by its tag before its view exists, so the loop waits for the
        // view; callers then use requireView without failing.
        TestApp.idleUntil("the start-meeting dialog") {
            dialog = details.supportFragmentManager.findFragmentByTag("StartMeetingDialogFragment") as StartMeetingDialogFragment?
            dialog?.view != null
        }
        return dialog!!
    }

    @Test(timeout = 120_000)
    fun newMeetingOpensTheCallOnTheUsersOwnMeetingLink() {
        val clientId = TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        TestApp.awaitOrganisationOf(robotId)
        // Camera, microphone and phone-state permissions are granted up front for the call screen
        // the new meeting opens.
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
        val details = TestApp.openRobotDetails(robotId)

        val dialog = openStartMeeting(details)
        val newMeeting = dialog.requireView().findViewById<TextView>(R.id.buttonNewMeeting)
        assertEquals(details.getString(R.string.new_temi_meeting), newMeeting.text.toString())
        // With no plan subscription on the robot, the schedule button stays GONE.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.buttonScheduleMeeting).visibility)
        newMeeting.performClick()

        var call: Intent? = null
        // nextStartedActivity removes the intent it returns, so the loop keeps the first non-null
        // one and stops there.
        TestApp.idleUntil("the call screen") { call = shadowOf(details).nextStartedActivity; call != null }
        assertEquals(CallActivity::class.java.name, call!!.component!!.className)
        // The expected data URI is the meetings base URL, then "private/", then the client id
        // returned by registerUser.
        assertEquals(Uri.parse(ServerHosts.globalMeetingsUrl + "private/" + clientId), call!!.data)
        assertEquals(robotId, call!!.getStringExtra("robotId"))
    }

    @Test(timeout = 120_000)
    fun schedulingAMeetingCreatesItsLinkOnTheBackendAndDeletingRemovesIt() {
        val clientId = TestApp.registerUser()
        val robotId = TestApp.activateRobot()
        val robot = TestApp.backend.state().robot(robotId)
        TestApp.awaitOrganisationOf(robotId)
        // the robot gets a Pro trial; the backend tells the organisation's members
        robot.subscriptions = JsonParser.parseString("""{"freeTrial": {"plan": "pro"}}""").asJsonObject
        // An empty, non-retained message on the organisation's update topic is how the app learns
        // of the new subscriptions.
        TestApp.backend.publish("organization/${robot.orgId}/updated", "{}", false)
        val orgs = (RemoteamyApplication.getAppComponent(TestApp.app) as DaggerAppComponent).organizationRepositoryProvider.get()
        TestApp.idleUntil("the plan synced") {
            // Blocks on the repository's first emission, which must hold exactly one organisation
            // with exactly one robot of this id.
            orgs.observeOrganizationByRobotId(robotId).blockingFirst().single().robots.single { it.id == robotId }.subscriptions != null
        }
        val details = TestApp.openRobotDetails(robotId)

        val dialog = openStartMeeting(details)
        val schedule = dialog.requireView().findViewById<View>(R.id.buttonScheduleMeeting)
        TestApp.idleUntil("scheduling offered") { schedule.isShown }
        schedule.performClick()
        // Robolectric records the started intent without running it, so the test launches the
        // scheduling activity from that intent.
        val scheduling = TestApp.launch(CreateLinkBasedMeetingActivity::class.java, shadowOf(details).nextStartedActivity)
        TestApp.idleUntil("the meeting form") { scheduling.findViewById<View?>(R.id.edittextMeetingTopic) != null }
        scheduling.findViewById<EditText>(R.id.edittextMeetingTopic).setText("Weekly review")
        scheduling.findViewById<View>(R.id.optionBtn).performClick()

        var created: LinkCreatedDialogFragment? = null
        TestApp.idleUntil("the created link") {
            created = scheduling.supportFragmentManager.findFragmentByTag("LinkCreatedDialogFragment") as LinkCreatedDialogFragment?
            created?.getStatus() == "success"
        }
        val url = created!!.requireView().findViewById<TextView>(R.id.subtitle).text.toString()
        assertTrue(url, url.startsWith(ServerHosts.globalMeetingsUrl))
        // The link id is whatever follows the base URL; a subtitle of base URL plus "abc" gives
        // "abc", the key looked up on the backend.
        val linkId = url.removePrefix(ServerHosts.globalMeetingsUrl)
        val link = TestApp.backend.state().meetingLink(linkId)!!
        assertEquals("Weekly review", link.get("topic").asString)
        assertEquals(robot.projectId, link.get("projectId").asString)
        assertEquals(clientId, link.get("hostId").asString)

        val delete = created!!.requireView().findViewById<TextView>(R.id.buttonDeleteLink)
        delete.performClick()
        delete.performClick()
        // Passes only once the link is gone from the backend and the scheduling activity is
        // finishing.
        TestApp.idleUntil("the link deleted") { TestApp.backend.state().meetingLink(linkId) == null && scheduling.isFinishing }
    }
}
