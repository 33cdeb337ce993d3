package com.renrovex.feature.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrovex.R
import com.renrovex.common.ui.notification.TopNotificationView
import com.renrovex.feature.splash.SplashScreenActivity
import com.renrovex.stubs.backend.RobotStandIn
import com.renrovex.testing.TestApp
import me.pushy.sdk.model.PushyDeviceCredentials
import me.pushy.sdk.util.PushyAuthentication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The main screen: its tabs and badges, the device's push registration, and what the backend pushes to it (the
 * market PIN banner, the maintenance notice).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreenTest {

    /**
     * Runs before each test: TestApp is started first and the telepresence service is bound after
     * it.
     */
    @Before
    fun start() {
        TestApp.start()
        TestApp.bindTelepresenceService()
    }

    /**
     * JUnit fails the test if it runs longer than 120_000 ms, which is two minutes.
     */
    @Test(timeout = 120_000)
    fun userWithARobotLandsOnTheRobotsTabAndThePushTokenIsSaved() {
        // The device already holds its push service credentials (the push service itself isn't reachable here)
        PushyAuthentication.saveDeviceCredentials(PushyDeviceCredentials("device-token-1", "auth-1"), TestApp.app)
        // The returned clientId is the key for reading this user's record from the backend state
        // further down.
        val clientId = TestApp.registerUser()
        // The robotId is what RobotStandIn later shares media from.
        val robotId = TestApp.activateRobot()

        val activity = TestApp.launch(MainActivity::class.java)
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // A user who owns a robot is expected to land on the temi_status tab without choosing it.
        TestApp.idleUntil("the robots tab") { nav.selectedItemId == R.id.temi_status }
        // The expected token is the one saved into the push credentials just above.
        TestApp.idleUntil("the push token saved") { TestApp.backend.state().user(clientId).pushToken == "device-token-1" }
        // The e-mail isn't verified yet, so the More tab carries a badge
        TestApp.idleUntil("the More badge") { nav.getBadge(R.id.more)?.isVisible == true }

        // Setting selectedItemId switches the tab, and idling the main looper runs the pending
        // fragment transactions before visibility is checked.
        nav.selectedItemId = R.id.calls_contact
        shadowOf(Looper.getMainLooper()).idle()
        // The !! makes the test fail at once if the tab's fragment was never added under that tag.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CallContact")!!.isVisible)
        assertFalse(activity.supportFragmentManager.findFragmentByTag("TemiStatus")!!.isVisible)

        // the robot shares a photo: the feed alert shows on the running main screen and on one opened afresh
        val alert = { main: MainActivity -> main.findViewById<View>(R.id.activityAlertLay).visibility == View.VISIBLE }
        // The 64-byte array is only a payload with an image MIME type attached, so the backend
        // sees an image share from the robot.
        RobotStandIn.shareMedia(TestApp.backend, robotId, "IMAGE", "image/jpeg", ByteArray(64), "Photo from the lobby")
        // This wait gets a longer limit because the share has to pass through the backend before
        // the alert appears.
        TestApp.idleUntil("the feed alert", 40_000) { alert(activity) }
        // A second MainActivity, created after the share, must show the alert as well, not only
        // the screen that was running when the share arrived.
        val again = TestApp.launch(MainActivity::class.java)
        TestApp.idleUntil("the feed alert on a new main screen") { alert(again) }
    }

    @Test(timeout = 120_000)
    fun marketPinShowsABannerAndMaintenanceRestartsTheApp() {
        val clientId = TestApp.registerUser()
        val activity = TestApp.launch(MainActivity::class.java)

        // Formats the current time in UTC with milliseconds and a literal Z, so the PIN request
        // carries a current timestamp.
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
        // The topic is built from this user's clientId, so only this user's app receives the PIN
        // request.
        TestApp.backend.publish("users/$clientId/marketplace/iam/pincode",
            """{"request":{"timestamp":"$now","source":"market","type":"pincode","pincode":"482913"},"signature":""}""", true)
        // The banner is added as a direct child of the window's decor view, so the test scans
        // those children rather than the activity's layout.
        val decor = activity.window.decorView as ViewGroup
        TestApp.idleUntil("the PIN banner") {
            (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TopNotificationView>()
                .any { it.pinCodeText?.text == "482913" }
        }

        TestApp.backend.publish("maintenance/$clientId", """{"message":"maintenance"}""", true)
        // The safe cast and the == true make a missing or non-AlertDialog dialog count as not yet
        // shown, instead of failing the test.
        TestApp.idleUntil("the maintenance notice") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == activity.getString(R.string.maintenance_msg) } == true
        }
        // The app clears the retained notice so it shows once
        TestApp.idleUntil("the notice cleared") { TestApp.backend.retainedPayload("maintenance/$clientId") == null }

        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Advances the main looper's clock by five seconds, running any tasks posted with a delay
        // inside that window.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS)
        // nextStartedActivity returns the intent this activity started last, which must target the
        // splash screen.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // After maintenance, the stored registration is cleared.
        assertFalse(TestApp.prefs.isUserRegistered())
    }
}
