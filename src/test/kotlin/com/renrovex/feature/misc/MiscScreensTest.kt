/*
 * Covers the standalone screens of the app: About with its privacy page, the app store page, the
 * notification permission rows, both tutorials, and the feature splash on the main screen. Each
 * test launches an activity through TestApp.launch, clicks views, and then checks what Robolectric
 * recorded instead of what an Android device would do. That means the intents the activity
 * started, the URL last given to a WebView, the dialogs shown, and rows in the app's SQLite
 * database. The tests share no state. Only the splash test registers a user and activates a robot,
 * because that screen appears on the main screen's robot list.
 */
package com.renrovex.feature.misc

import android.database.sqlite.SQLiteDatabase
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.renrovex.R
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.temistatus.SubscriptionSplashFragment
import com.renrovex.feature.tutorial.TutorialActivity
import com.renrovex.feature.tutorial.drive.DriveTutorialActivity
import com.renrovex.testing.TestApp
import com.renrovex.testing.TestApp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * With LazyApplication ON, Robolectric creates the application only when the test first touches
 * it.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MiscScreensTest {

    /**
     * Runs before each test so every test starts from a started TestApp.
     */
    @Before
    fun start() {
        TestApp.start()
    }

    /** About → privacy policy opens the privacy page; the app store page loads the store. */
    @Test(timeout = 120_000)
    fun aboutOpensThePrivacyPageAndTheStorePageLoads() {
        // The texts list is passed as the failure message, so a failed check prints every text on
        // the screen.
        val about = TestApp.launch(AboutActivity::class.java)
        assertTrue(texts(about).toString(), texts(about).contains(about.getString(R.string.about)))
        about.findViewById<View>(R.id.privacyTxt).performClick()
        // Robolectric does not open the next screen on a click; it records the intent, and
        // nextStartedActivity takes it from that record.
        val pageIntent = shadowOf(about).nextStartedActivity
        assertEquals(TermsAndServicesActivity::class.java.name, pageIntent.component!!.className)

        // Launching with the recorded intent hands the page whatever extras About put in it.
        val page = TestApp.launch(TermsAndServicesActivity::class.java, pageIntent)
        assertTrue(texts(page).toString(), texts(page).contains(page.getString(R.string.privacy_policy)))
        val web = page.findViewById<WebView>(R.id.termsWebView)
        // The shadow WebView remembers the URL passed to it without loading anything, so it can be
        // compared with the privacy URL resource.
        assertEquals(page.getString(R.string.privacy_url), shadowOf(web).lastLoadedUrl)

        val store = TestApp.launch(TemiAppStoreActivity::class.java)
        assertTrue(texts(store).contains(store.getString(R.string.temi_app_store)))
        // For the store page, only a non-empty URL is required, not a particular one.
        assertTrue(shadowOf(store.findViewById<WebView>(R.id.termsWebView)).lastLoadedUrl.isNotEmpty())
    }

    /** Both rows show Off while the permissions are missing; Allow in the overlay dialog opens the system screen. */
    @Test(timeout = 120_000)
    fun notificationsShowTheStatesAndAllowOpensTheSystemScreen() {
        val activity = TestApp.launch(NotificationsActivity::class.java)
        val off = activity.getString(R.string.off)
        // Each label is compared as a string against R.string.off, so it must match that resource
        // exactly.
        assertEquals(off, activity.findViewById<TextView>(R.id.floatSwitch).text.toString())
        assertEquals(off, activity.findViewById<TextView>(R.id.ignoreBatOptSwitch).text.toString())

        activity.findViewById<View>(R.id.floatLay).performClick()
        // The dialog is waited for instead of asserted straight away, in case it is shown after
        // the click returns.
        TestApp.idleUntil("the overlay dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(TestApp.visibleTexts(dialog.window!!.decorView).contains(activity.getString(R.string.request_overlay)))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity on the next
        // line still returns it.
        TestApp.idleUntil("the overlay settings") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
    }

    /** Start → pages → the last page reads Finish and closes the tutorial; the drive tutorial counts its pages. */
    @Test(timeout = 120_000)
    fun tutorialsPageThroughToTheEnd() {
        val tutorial = TestApp.launch(TutorialActivity::class.java)
        tutorial.findViewById<View>(R.id.tutorialStartBtn).performClick()
        // The ViewPager is looked up again on every poll because it only exists once Start has
        // been handled.
        TestApp.idleUntil("the tutorial pages") { tutorial.findViewById<ViewPager>(R.id.viewPager) != null }
        assertTrue(texts(tutorial).contains(tutorial.getString(R.string.talk_to_temi)))
        // Index 3 is the fourth page, which the test expects to be the tutorial's last page.
        tutorial.findViewById<ViewPager>(R.id.viewPager).currentItem = 3
        TestApp.idleUntil("the last page") { texts(tutorial).contains(tutorial.getString(R.string.video_calls)) }
        assertTrue(tutorial.findViewById<ImageView>(R.id.tutorialCallsImg).drawable != null)
        val finish = tutorial.findViewById<TextView>(R.id.skipBtn)
        assertEquals(tutorial.getString(R.string.action_finish), finish.text.toString())
        finish.performClick()
        // isFinishing is checked without idling, so Finish must call finish during the click
        // itself.
        assertTrue(tutorial.isFinishing)

        val drive = TestApp.launch(DriveTutorialActivity::class.java)
        assertTrue(texts(drive).toString(), texts(drive).contains(drive.getString(R.string.look_at)))
        // Index 7 is the eighth page; the page counter is expected to read "8", the of string,
        // then "8", for example "8 of 8" in English.
        drive.findViewById<ViewPager>(R.id.viewPager).currentItem = 7
        TestApp.idleUntil("the last drive page") { texts(drive).contains(drive.getString(R.string.sort_and_patrol)) }
        assertTrue(texts(drive).toString(), texts(drive).contains("8 ${drive.getString(R.string.of)} 8"))
    }

    /** The first robot list shows the next feature splash (subscriptions) and logs it as shown; Done closes it. */
    @Test(timeout = 120_000)
    fun robotListShowsTheNextFeatureSplash() {
        // The splash belongs to the robot list, so the test needs a registered user who owns a
        // robot.
        TestApp.registerUser()
        TestApp.activateRobot()
        val main = TestApp.launch(MainActivity::class.java)
        TestApp.idleUntil("the feature splash") { main.supportFragmentManager.findFragmentByTag("Splash") != null }
        val splash = main.supportFragmentManager.findFragmentByTag("Splash")!!
        assertTrue(splash.javaClass.name, splash is SubscriptionSplashFragment)
        assertTrue(TestApp.visibleTexts(splash.requireView()).contains("Subscriptions"))
        // The log is polled because the row may be written after the splash appears; comparing the
        // whole list also requires that no other splash was logged.
        TestApp.idleUntil("the splash logged") { shownSplashes() == listOf("SUBSCRIPTION") }

        splash.requireView().findViewById<View>(R.id.buttonDone).performClick()
        // Done must remove the fragment tagged Splash, not just hide its view.
        TestApp.idleUntil("the splash closed") { main.supportFragmentManager.findFragmentByTag("Splash") == null }
    }

    /** The feature splashes the app logged as shown (Room table SplashLog). */
    private fun shownSplashes(): List<String> {
        // Reads the Room database file directly, in read-only mode, so the check cannot change
        // what the app stored.
        val path = TestApp.app.getDatabasePath("temi-database").path
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use {
            // generateSequence keeps producing values while moveToNext succeeds, and the closing
            // use blocks close the cursor and then the database.
            it.rawQuery("SELECT splash FROM SplashLog WHERE shown = 1", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }
        }
    }
}
