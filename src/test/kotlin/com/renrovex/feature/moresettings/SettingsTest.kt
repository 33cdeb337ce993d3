package com.renrovex.feature.moresettings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrovex.R
import com.renrovex.feature.main.MainActivity
import com.renrovex.feature.settings.GeneralSettingsActivity
import com.renrovex.feature.settings.environment.EnvironmentSettingsActivity
import com.renrovex.feature.settings.tutorial.ResetTutorialActivity
import com.renrovex.feature.splash.SplashScreenActivity
import com.renrovex.testing.TestApp
import com.renrovex.testing.TestApp.frame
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

/**
 * With LazyApplication ON, Robolectric creates the application only when it is first used.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsTest {

    /**
     * Each test starts TestApp and binds the telepresence service before it registers a user.
     */
    @Before
    fun start() {
        TestApp.start()
        TestApp.bindTelepresenceService()
    }

    /** Lets a frame pass on the main thread (layout and drawing). */
    /** The main screen's More tab, as the user opens it. */
    private fun openMore(): MainActivity {
        // Returns only once the dark mode row is shown, so every caller can click the More rows
        // straight away.
        val main = TestApp.launch(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.more
        TestApp.idleUntil("the More tab") { main.findViewById<View>(R.id.darkModeLay)?.isShown == true }
        return main
    }

    /**
     * Masks uiMode down to its night bits, so the result is true only for UI_MODE_NIGHT_YES and
     * false for NO or UNDEFINED.
     */
    private fun isNight(activity: MainActivity) =
        activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The colour that a view is drawn on: the nearest solid background of it or its parents, up to the window's. */
    private fun backdrop(view: View): Int {
        // Walks from the view up through its parents and returns the first fully opaque
        // ColorDrawable background. A transparent label inside a layout with an opaque white
        // background gives Color.WHITE, while a background with alpha 128 is skipped. If no view
        // up to the root has such a background, the result is TRANSPARENT.
        var at: View? = view
        while (at != null) {
            (at.background as? ColorDrawable)?.color?.takeIf { Color.alpha(it) == 255 }?.let { return it }
            at = at.parent as? View
        }
        return Color.TRANSPARENT
    }

    private fun latestDialog(): AlertDialog {
        // getLatestDialog returns only the newest dialog, so the wait succeeds only once that
        // dialog is an AlertDialog that is showing.
        TestApp.idleUntil("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test(timeout = 120_000)
    fun darkModeAndFirewallModeAreChosenOnTheMoreTab() {
        TestApp.registerUser()
        val main = openMore()

        // Before the switch, the label must sit on white.
        assertEquals(Color.WHITE, backdrop(main.findViewById(R.id.darkModeLabel)))
        TestApp.forgetOpenActivities(keep = main)
        val resumed = mutableListOf<Activity>()
        // skip(1) drops the first activity the observable emits, so resumed collects only the
        // activities emitted after that one.
        TestApp.app.observeActivities().skip(1).subscribe { resumed += it }
        main.findViewById<View>(R.id.darkModeLay).performClick()
        val themes = latestDialog().listView
        // Clicks the first row of the theme list, which the next two assertions expect to be the
        // dark mode choice.
        themes.performItemClick(themes.getChildAt(0), 0, 0)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, TestApp.prefs.nightMode)
        // Both the stored preference and AppCompat's process-wide default must now be
        // MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // the main screen is made anew in the dark theme, back on the More tab
        var dark: MainActivity? = null
        TestApp.idleUntil("the dark More tab") {
            // lastOrNull picks the newest MainActivity that has reached the More tab, which is the
            // recreated one.
            dark = resumed.filterIsInstance<MainActivity>().lastOrNull { it.findViewById<View>(R.id.darkModeLay)?.isShown == true }
            dark != null
        }
        assertTrue(isNight(dark!!))
        // each tab's texts lie on the night background, not on the window's white
        val night = dark!!.getColor(R.color.background)
        assertEquals(night, backdrop(dark!!.findViewById(R.id.darkModeLabel)))
        val nav = dark!!.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Selects a tab and calls frame on every poll, so layout runs until that tab's fragment
        // view is shown, then returns the view.
        fun tab(item: Int, tag: String): View {
            nav.selectedItemId = item
            var view: View? = null
            TestApp.idleUntil("the dark $tag tab") { frame(); view = dark!!.supportFragmentManager.findFragmentByTag(tag)?.view; view?.isShown == true }
            return view!!
        }
        assertEquals(night, backdrop(tab(R.id.temi_status, "TemiStatus")))
        val calls = tab(R.id.calls_contact, "CallContact")
        // The recents and contacts pages are only there once allowTxt can be found in the calls
        // view.
        TestApp.idleUntil("the recents and contacts pages") { frame(); calls.findViewById<View>(R.id.allowTxt) != null }
        assertEquals(night, backdrop(calls.findViewById(R.id.emptyMessageTxt)))
        assertEquals(night, backdrop(calls.findViewById(R.id.allowTxt)))
        nav.selectedItemId = R.id.more

        // The firewall preference has to flip within the click, since it is read right after
        // without idling.
        assertFalse(TestApp.prefs.firewallMode)
        dark!!.findViewById<View>(R.id.firewallSwitch).performClick()
        assertTrue(TestApp.prefs.firewallMode)

        // a new process starts with no activity and no mode set; the application applies the stored one
        TestApp.forgetOpenActivities()
        // Clearing the default mode means only onCreate can bring night mode back, using the
        // stored preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        TestApp.app.onCreate()
        assertTrue(isNight(TestApp.launch(MainActivity::class.java)))
        TestApp.forgetOpenActivities()
    }

    @Test(timeout = 120_000)
    fun userLeavesAnotherOrganisationButNotTheirOwn() {
        val clientId = TestApp.registerUser()
        // Adds an organisation named Acme Labs that has this user as a member, and returns its id
        // for the role lookup below.
        val otherOrg = TestApp.backend.state().otherOrganisation("Acme Labs", clientId)
        TestApp.activateRobot()
        val main = openMore()
        // the user owns the robot's organisation, so deleting the account is held back
        TestApp.idleUntil("the delete row held back") { !main.findViewById<View>(R.id.deleteMyAccountLay).isEnabled }

        TestApp.idleUntil("the organisation row") { main.findViewById<View>(R.id.organizationLay).isShown }
        main.findViewById<View>(R.id.organizationLay).performClick()
        var list: RecyclerView? = null
        TestApp.idleUntil("the organisation list") {
            // The fragment's view is null until it is created, so the recycler view is looked up
            // again on each poll.
            list = main.supportFragmentManager.findFragmentByTag("OrganizationList")?.view?.findViewById(R.id.recyclerView)
            list != null
        }
        // Calling frame on each poll lets the RecyclerView lay out its rows, and the expected two
        // are the user's own organisation and Acme Labs.
        TestApp.idleUntil("both organisations listed") { frame(); list!!.childCount == 2 }
        val rows = (0 until list!!.childCount).map { list!!.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.textOrganizationTitle).text.toString() }
        // The own organisation is whichever title is not Acme Labs, so its name can be anything;
        // single throws unless exactly one such row exists.
        val ownOrgName = rows.keys.single { it != "Acme Labs" }
        // The user cannot leave their own organisation, so its Leave button must be disabled.
        assertFalse(rows.getValue(ownOrgName).findViewById<View>(R.id.leaveButton).isEnabled)

        rows.getValue("Acme Labs").findViewById<View>(R.id.leaveButton).performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The wait ends only when the backend has dropped this clientId from the other
        // organisation's roles.
        TestApp.idleUntil("left on the backend") { clientId !in TestApp.backend.state().roles(otherOrg) }
        TestApp.idleUntil("the organisation gone from the list") { frame(); list!!.childCount == 1 }
        assertEquals(ownOrgName, list!!.getChildAt(0).findViewById<TextView>(R.id.textOrganizationTitle).text.toString())
    }

    @Test(timeout = 120_000)
    fun userDeletesTheirAccountByRetypingTheirNumber() {
        // a number the phone screen accepts (its area code is a real one), not yet registered
        val number = "202555" + (System.nanoTime() % 10_000).toString().padStart(4, '0')
        val clientId = TestApp.registerUser(number)
        // an organisation's owner can't delete their account: the user hands theirs over on the web platform first
        TestApp.backend.handOverOrganisation(clientId, "Sam Owner")
        val main = openMore()
        TestApp.idleUntil("the delete row offered") { main.findViewById<View>(R.id.deleteMyAccountLay).isEnabled }
        main.findViewById<View>(R.id.deleteMyAccountLay).performClick()
        var screen: View? = null
        TestApp.idleUntil("the delete account screen") {
            screen = main.supportFragmentManager.findFragmentByTag("DeleteAccountFragment")?.view; screen != null
        }
        val delete = screen!!.findViewById<View>(R.id.deleteBtn)
        // Changes only the last digit, using (d + 1) % 10, so 2025550049 becomes 2025550040 and
        // the mismatch keeps Delete disabled.
        screen!!.findViewById<EditText>(R.id.phoneNumberEt).setText(number.dropLast(1) + (number.last().digitToInt() + 1) % 10)
        assertFalse(delete.isEnabled)
        screen!!.findViewById<EditText>(R.id.phoneNumberEt).setText(number)
        // Retyping the exact registered number is what enables Delete.
        assertTrue(delete.isEnabled)
        delete.performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The account must be gone from the backend, not only logged out of locally.
        TestApp.idleUntil("the account deleted") { TestApp.backend.state().user(clientId) == null }
        TestApp.idleUntil("the app back at its start") {
            // The splash screen is started from the application context, so the check reads the
            // application's shadow rather than the activity's.
            shadowOf(TestApp.app).peekNextStartedActivity()?.component?.className == SplashScreenActivity::class.java.name
        }
        // The stored clientId is emptied once the account is deleted.
        assertEquals("", TestApp.prefs.clientId)
    }

    /** The hidden settings screen (the splash's long press asks a password, then starts it as here). */
    @Test(timeout = 120_000)
    fun generalSettingsShowTheClientSaveServersAndResetTheTutorial() {
        val clientId = TestApp.registerUser()
        // The intent carries FLAG_ACTIVITY_NEW_TASK, as it does when the splash screen starts this
        // screen.
        val general = TestApp.launch(GeneralSettingsActivity::class.java,
            Intent(TestApp.app, GeneralSettingsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val texts = TestApp.visibleTexts(general.window.decorView)
        // Requires the registered clientId to appear among the screen's visible texts.
        assertTrue(texts.toString(), texts.contains(clientId))

        general.findViewById<View>(R.id.changeEnvironmentLay).performClick()
        val environmentIntent = shadowOf(general).nextStartedActivity
        assertEquals(EnvironmentSettingsActivity::class.java.name, environmentIntent.component!!.className)
        val environment = TestApp.launch(EnvironmentSettingsActivity::class.java, environmentIntent)
        assertEquals(TestApp.backend.restBaseUrl(), environment.findViewById<EditText>(R.id.restServerUrlEt).text.toString())
        // Builds a different URL to save, with /api/v2/ becoming /api/v3/.
        val newRest = TestApp.backend.restBaseUrl().replace("/api/v2/", "/api/v3/")
        environment.findViewById<EditText>(R.id.restServerUrlEt).setText(newRest)
        environment.findViewById<View>(R.id.optionBtn).performClick()
        // Tapping the option button must store the new URL in the preferences before the click
        // returns.
        assertEquals(newRest, TestApp.prefs.getRestServerUrl())

        // Sets a non-zero progress first, so the reset has something to clear.
        TestApp.prefs.setConferenceTutorialProgress(3)
        general.findViewById<View>(R.id.tutorialLay).performClick()
        val reset = TestApp.launch(ResetTutorialActivity::class.java, shadowOf(general).nextStartedActivity)
        reset.findViewById<View>(R.id.resetConferenceBtn).performClick()
        // The reset button brings the conference tutorial's progress back to 0.
        assertEquals(0, TestApp.prefs.getConferenceTutorialProgress())
    }
}
