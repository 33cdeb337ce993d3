/*
 * Robolectric tests that drive the app's real start. Each test first runs TestApp.start. launch
 * then finds the launcher activity through the package manager's launch intent, brings it through
 * setup and drains the main looper. Tests wait with TestApp.idleUntil for screens that depend on
 * backend answers. They assert on the next activity the shadow recorded. The update test changes
 * the backend's minimum version and resets it in finally.
 */
package com.renrovex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import com.renrovex.app.RemoteamyApplication
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.registration.VerifyPhoneActivity
import com.renrovex.testing.TestApp
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The app's start, as README's start command runs it: the backend replacement on loopback, the app's hosts pointed
 * at it before the application is created, then the manifest's launcher activity started with the launcher intent.
 * It prints the texts on the screen and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @Before
    fun pointTheAppAtTheBackend() {
        // Runs before anything calls RuntimeEnvironment.getApplication; with the lazy application,
        // that call is what creates the application, so the hosts are already set.
        TestApp.start()
    }

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives create, start, resume and makes the window visible; the idle then runs the
        // main-looper tasks posted during startup.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Before layout the decor view can be 0 by 0, and createBitmap throws on a zero width or
        // height, so each side is at least 1.
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even when
        // compress fails.
        File("target/$name").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun newUserSeesTheTermsAndAgreeingGoesOnToPhoneVerification() {
        val activity = launch()
        // the terms show once the app's version check has answered
        TestApp.idleUntil("the terms") { activity.findViewById<View>(R.id.agreeBtn)?.isShown == true }
        val texts = TestApp.texts(activity)
        println("Screen of ${activity.javaClass.simpleName}:")
        texts.forEach { println("  $it") }
        screenshot(activity, "start-screen.png")
        println("Saved target/start-screen.png")

        val agree = activity.findViewById<TextView>(R.id.agreeBtn)
        // The message is the list of screen texts, so a failure shows what was on screen.
        assertTrue(texts.toString(), agree.isShown && texts.contains(agree.text.toString()))
        assertTrue(texts.any { it.contains(activity.getString(R.string.privacy_policy)) })

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
            android.Manifest.permission.WAKE_LOCK
        )
        activity.findViewById<View>(R.id.agreeBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes and returns the intent the shadow recorded; the next
        // activity is never actually created.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VerifyPhoneActivity::class.java.name, next.component!!.className)
    }

    @Test(timeout = 120_000)
    fun registeredUserGoesToTheMainScreen() {
        // The flags are written before launch, so the start routing reads a fully registered user.
        val prefs = RemoteamyApplication.getAppComponent(RuntimeEnvironment.getApplication()).getSharedPreferencesManager()
        prefs.setUserPhone("+15550100")
        prefs.setRegistrationSelfieCompleted(true)
        prefs.setRegistrationInfoCompleted(true)
        prefs.setActivationCompleted(true)
        prefs.setUserRegistered(true)
        // The system splash stays up (its pre-draw listener holds every frame) until the next screen shows; frames
        // are not run here, so drawing doesn't spin while the splash hands over.
        ShadowChoreographer.setPaused(true)

        val activity = launch()
        // No idle is needed here; launch has already drained the looper, and the routing has
        // recorded the next activity by then.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test(timeout = 120_000)
    fun aMinimumVersionAboveTheAppsAsksForAnUpdateThatOpensTheDownloadPage() {
        // 99.0 is above the app's version name, so the version check asks for an update.
        TestApp.backend.state().setMinimumAppVersion("99.0")
        try {
            ShadowChoreographer.setPaused(true)
            val activity = launch()
            TestApp.idleUntil("the update dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Advances the paused clock by one second, so tasks the click posted with a delay also
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(activity.isFinishing)
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, next.action)
            assertEquals(activity.getString(R.string.temi_app_url), next.dataString)
        } finally {
            // The reset runs even when an assertion fails, so later tests see a minimum of 0.0.0
            // and get no update dialog.
            TestApp.backend.state().setMinimumAppVersion("0.0.0")
        }
    }
}
