package com.renrovex.feature.temistatus

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.data.robots.model.db.RobotModel
import com.renrovex.feature.main.MainActivity
import com.renrovex.stubs.backend.RobotStandIn
import com.renrovex.testing.TestApp
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * The robots tab: a card per robot of the selected organisation with its status and battery, search, switching
 * organisation, leaving a robot.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RobotCardsTest {

    @Before
    fun start() {
        TestApp.start()
        TestApp.bindTelepresenceService()
    }

    /**
     * Returns null when there is no card, no view with that id, or the view is hidden, so equality
     * checks against a string keep waiting until the text is actually visible.
     */
    private fun cardText(list: RecyclerView, id: Int): String? =
        firstCard(list)?.findViewById<TextView>(id)?.takeIf { it.isShown }?.text?.toString()

    /** The first card, once the list is laid out (a frame may not have run here since its data changed). */
    private fun firstCard(list: RecyclerView): View? {
        // Lays out only when a layout is pending, reusing the list's current bounds; without it
        // getChildAt can return a stale or absent child.
        if (list.isLayoutRequested) list.layout(list.left, list.top, list.right, list.bottom)
        return list.getChildAt(0)
    }

    @Test(timeout = 120_000)
    fun robotCardShowsTheRobotsStatusAndBatteryAndSearchFindsIt() {
        TestApp.registerUser()
        val robot = TestApp.backend.state().robot(TestApp.activateRobot())
        val activity = TestApp.launch(MainActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.temiRecyclerView)
        // Exactly one card is expected because the user has activated a single robot, and the name
        // must be non-blank before any other field is read.
        TestApp.idleUntil("the robot's card") { list.adapter?.itemCount == 1 && !cardText(list, R.id.robotNameTxt).isNullOrBlank() }
        TestApp.idleUntil("online, full battery") {
            cardText(list, R.id.statusTxt) == activity.getString(R.string.temi_status_on) && cardText(list, R.id.percentTxt) == "100"
        }

        // After this stub call the card is expected to read 15 and show the charging label in
        // place of the full-battery state.
        RobotStandIn.battery(TestApp.backend, robot, 15, true)
        TestApp.idleUntil("charging at 15") {
            cardText(list, R.id.percentTxt) == "15" && cardText(list, R.id.powerStatusTxt) == activity.getString(R.string.temi_status_charging)
        }
        // A retained offline status leads the card to show the off status, a dash instead of a
        // percentage, and the plain power label.
        TestApp.backend.publish("users/${robot.id}/status", "offline", true)
        TestApp.idleUntil("offline") {
            cardText(list, R.id.statusTxt) == activity.getString(R.string.temi_status_off) && cardText(list, R.id.percentTxt) == "—" &&
                cardText(list, R.id.powerStatusTxt) == activity.getString(R.string.temi_status_power)
        }

        // The name is captured while the card is still visible, because the searches below hide
        // the list.
        val name = cardText(list, R.id.robotNameTxt)!!
        val empty = activity.findViewById<TextView>(R.id.emptySearchResult)
        activity.findViewById<View>(R.id.btnSearchBar).performClick()
        val search = activity.findViewById<EditText>(R.id.editTextSearchBar)
        search.setText("no such robot")
        // A query that matches nothing hides the list and shows the no-results label instead of an
        // empty list.
        TestApp.idleUntil("no results") { empty.isShown && empty.text == activity.getString(R.string.label_no_results) && !list.isShown }
        // Searching by the last four characters in lower case checks that search matches part of
        // the name regardless of case; for "Robot AB12" the query is "ab12".
        search.setText(name.takeLast(4).lowercase())
        TestApp.idleUntil("the card found again") { list.isShown && cardText(list, R.id.robotNameTxt) == name }
    }

    /** Picks an organisation in the organisation dialog of the robots tab, by its shown name. */
    private fun chooseOrganisation(activity: MainActivity, pick: (String) -> Boolean) {
        activity.findViewById<View>(R.id.iconOrganization).performClick()
        // Idling lets the dialog fragment be committed, so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("Org") as DialogFragment
        val orgs = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerViewOrganizationPopup)
        TestApp.idleUntil("both organisations listed") {
            // the dialog's window isn't laid out here
            orgs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            orgs.layout(0, 0, 1080, 1920)
            // Two rows are expected: the user's own organisation and the one sharing a robot with
            // them.
            orgs.childCount == 2
        }
        (0 until orgs.childCount).map { orgs.getChildAt(it) }
            .first { pick(it.findViewById<TextView>(R.id.textOrganizationTitle).text.toString()) }.performClick()
        // Runs the click's queued work so the chosen organisation is applied before the caller
        // polls.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test(timeout = 120_000)
    fun anotherOrganisationCanBeChosenAndItsSharedRobotLeft() {
        val clientId = TestApp.registerUser()
        // The phone-like number ends in clock-derived digits so it varies between runs; the
        // returned id is used below to read the stored row.
        val sharedId = RobotStandIn.sharedWith(TestApp.backend, clientId, "Olga Owner", "0012" + System.nanoTime() % 10_000_000)
        TestApp.activateRobot()
        val activity = TestApp.launch(MainActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.temiRecyclerView)
        val title = activity.findViewById<TextView>(R.id.title)
        // The organisation icon becomes enabled only once an organisation is shown, so the dialog
        // can be opened.
        TestApp.idleUntil("an organisation shown") { activity.findViewById<View>(R.id.iconOrganization).isEnabled }

        chooseOrganisation(activity) { it != "Olga Owner" }
        TestApp.idleUntil("my own robot's card, which I can't leave") {
            // Comparing with false, rather than negating, fails while there is no card, because
            // the chain yields null then.
            title.text != "Olga Owner" && list.adapter?.itemCount == 1 && firstCard(list)?.findViewById<View>(R.id.leaveButton)?.isShown == false
        }
        chooseOrganisation(activity) { it == "Olga Owner" }
        // Yields null without a card, so both the true and the false checks below wait for a card
        // to exist.
        val connect = { firstCard(list)?.findViewById<View>(R.id.connectLay)?.isEnabled }
        TestApp.idleUntil("the shared robot's card, which I may call") {
            title.text == "Olga Owner" && cardText(list, R.id.robotNameTxt) == "Olga Owner's robot" && connect() == true
        }
        // a bare stored row of mine, as the robot's features store one before its info, keeps the card under the
        // organisation's name for the robot; the robot's status is written back with the whole stored row, so the
        // bare row goes in once that status is stored
        val robots = RemoteamyApplication.getAppComponent(TestApp.app).getRobotsRepository()
        // (only stored rows take a status, so a status that came before the robot's row was stored is said again)
        TestApp.idleUntil("the shared robot's row") { robots.getRobotModelById(sharedId).blockingGet() != null }
        TestApp.backend.publish("users/$sharedId/status", "online", true)
        TestApp.idleUntil("the shared robot's status") { robots.getRobotModelById(sharedId).blockingGet()?.status == "online" }
        robots.updateRobots(listOf(RobotModel(sharedId, ownerId = clientId))).subscribeOn(Schedulers.io()).blockingAwait()
        // The bare row carries no status, so the card falls back to the off status while keeping
        // the robot's name.
        TestApp.idleUntil("the card of the bare row") { cardText(list, R.id.statusTxt) == activity.getString(R.string.temi_status_off) }
        assertEquals("Olga Owner's robot", cardText(list, R.id.robotNameTxt))

        list.getChildAt(0).findViewById<View>(R.id.leaveButton).performClick()
        // Idling shows the confirmation AlertDialog, which ShadowDialog then returns as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // once the backend has dropped this member from the robot and the organisation is synced again, the robot
        // can no longer be called from here
        TestApp.idleUntil("the robot left") { connect() == false }
    }

    @Test(timeout = 120_000)
    fun aProRobotsCardOffersSchedulingAndNoLinkToShare() {
        TestApp.registerUser()
        val robot = TestApp.backend.state().robot(TestApp.activateRobot())
        robot.subscriptions = JsonParser.parseString("""{"freeTrial": {"plan": "pro"}}""").asJsonObject
        TestApp.backend.publish("organization/${robot.orgId}/updated", "{}", false)
        val activity = TestApp.launch(MainActivity::class.java)
        val list = activity.findViewById<RecyclerView>(R.id.temiRecyclerView)
        TestApp.idleUntil("the Pro robot's card") { cardText(list, R.id.subscriptionLabel) == activity.getString(R.string.subscription_label_pro) }
        // Tapping the connect area opens the start-meeting dialog that is looked up next by tag.
        firstCard(list)!!.findViewById<View>(R.id.connectLay).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("StartMeetingDialogFragment") as DialogFragment).requireView()
        TestApp.idleUntil("scheduling offered") { dialog.findViewById<View>(R.id.buttonScheduleMeeting).isShown }
        // A Pro card offers scheduling but neither copying nor sharing a link.
        assertFalse(dialog.findViewById<View>(R.id.buttonCopyLink).isShown || dialog.findViewById<View>(R.id.buttonShareLink).isShown)
    }
}
