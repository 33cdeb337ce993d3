package com.renrovex.feature.contacts

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.callscontact.CallsContactFragment
import com.renrovex.feature.contacts.details.ContactDetailsActivity
import com.renrovex.feature.contacts.list.ContactsFragment
import com.renrovex.feature.members.Phones
import com.renrovex.feature.members.rowWith
import com.renrovex.feature.recentcalls.RecentCallsFragment
import com.renrovex.feature.telepresence.CallActivity
import com.renrovex.temimessaging.utils.Utils
import com.renrovex.testing.TestApp
import com.renrovex.testing.TestApp.texts
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h2000dp") // a tall screen, so every list row is laid out
class ContactsTest {

    @Before
    fun start() {
        TestApp.start()
    }

    /**
     * The calls tab opens on the contacts (there are no recent calls): the address-book contact who uses the app is
     * listed, the search narrows the list, the invite row shares the invitation, and the contact opens its details.
     */
    @Test(timeout = 180_000)
    fun contactsAreListedSearchedInvitedAndOpened() {
        val start = Phones.ownerWithRobotAndContact("Carol Contact", "12025550178")
        val main = start.main
        val contacts = openCallsTab(main).let { calls -> { calls.childFragmentManager.fragments.filterIsInstance<ContactsFragment>().single() } }
        TestApp.idleUntil("Carol in the contacts") { rowWith(contacts().requireView(), "Carol Contact") != null }
        // the user's own number in the address book isn't sent
        assertFalse(TestApp.backend.state().user(start.clientId).contacts.containsKey(start.ownNumber))

        val search = contacts().requireView().findViewById<EditText>(R.id.searchEt)
        search.setText("zz")
        TestApp.idleUntil("no contact matching") { rowWith(contacts().requireView(), "Carol Contact") == null }
        assertTrue(contacts().requireView().findViewById<View>(R.id.noResultsTxt).isShown)
        search.setText("car")
        TestApp.idleUntil("Carol found") { rowWith(contacts().requireView(), "Carol Contact") != null }

        rowWith(contacts().requireView(), main.getString(R.string.invite_contacts))!!.performClick()
        val invite = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, invite.action)
        assertEquals(main.getString(R.string.invite_text), invite.getStringExtra(Intent.EXTRA_TEXT))

        rowWith(contacts().requireView(), "Carol Contact")!!.performClick()
        val detailsIntent = shadowOf(main).nextStartedActivity
        assertEquals(Utils.md5Converter("12025550178"), detailsIntent.getStringExtra("contact_md5_arg"))
        val details = TestApp.launch(ContactDetailsActivity::class.java, detailsIntent)
        TestApp.idleUntil("Carol's details") { texts(details).contains("Carol Contact") && texts(details).any { it.contains("555-0178") } }
        // Carol is a member of none of the user's robots, so none is listed; made an admin of the organisation, she is
        // a member of them all
        val robotName = TestApp.backend.state().robot(start.robotId).name
        repeat(20) { TestApp.frame(); Thread.sleep(50) }
        assertFalse(texts(details).contains(robotName))
        TestApp.backend.state().roles(TestApp.prefs.getSelectedOrgId()).put(detailsIntent.getStringExtra("contact_md5_arg")!!, "admin")
        val again = TestApp.launch(ContactDetailsActivity::class.java, detailsIntent)
        TestApp.idleUntil("the robot in Carol's details") { texts(again).contains("Carol Contact") && texts(again).contains(robotName) }
    }

    /**
     * A missed call from the robot is in the recent calls: calling back from it opens the call screen for the robot;
     * selecting it and deleting the selection empties the list.
     */
    @Test(timeout = 180_000)
    fun recentCallIsCalledBackSelectedAndDeleted() {
        val start = Phones.ownerWithRobotAndContact("Dave Contact", "12025550179")
        val robot = RemoteamyApplication.getAppComponent(TestApp.app).getRobotsRepository().getRobotModelById(start.robotId)
            .subscribeOn(Schedulers.io()).blockingGet()
        // as the telepresence service records a call from the robot that was not answered
        (RemoteamyApplication.getAppComponent(TestApp.app) as DaggerAppComponent).recentCallsRepositoryProvider.get()
            .saveRecentRobotCall(CallDetails(robot.id, "call-1", "Robot", CallContactType.TEMI_CALL, CallType.INCOMING_CALL),
                robot, false, CallType.INCOMING_CALL, System.currentTimeMillis()).blockingAwait()

        val calls = openCallsTab(start.main)
        val recents = { calls.childFragmentManager.fragments.filterIsInstance<RecentCallsFragment>().single() }
        TestApp.idleUntil("the robot's call in the recents") { rowWith(recents().requireView(), robot.name) != null }
        // the recents page takes the tab's select and delete clicks a second after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        shadowOf(TestApp.app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_PHONE_STATE)
        rowWith(recents().requireView(), robot.name)!!.findViewById<View>(R.id.recentInfoImg).performClick()
        TestApp.idleUntil("the call screen") { shadowOf(start.main).peekNextStartedActivity() != null }
        val call = shadowOf(start.main).nextStartedActivity
        assertEquals(CallActivity::class.java.name, call.component!!.className)
        assertEquals(robot.id, call.getStringExtra("robotId"))

        rowWith(recents().requireView(), robot.name)!!.performLongClick()
        TestApp.idleUntil("one call selected") { calls.requireView().findViewById<View>(R.id.selectedTopBar).isShown }
        calls.requireView().findViewById<View>(R.id.deleteBtn).performClick()
        TestApp.idleUntil("the recents emptied") { recents().requireView().findViewById<View>(R.id.emptyMessageTxt).isShown }
        assertFalse(rowWith(recents().requireView(), robot.name) != null)
    }

    private fun openCallsTab(main: Activity): CallsContactFragment {
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.calls_contact
        val calls = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("CallContact") as CallsContactFragment
        TestApp.idleUntil("the calls tab") { calls.isVisible }
        return calls
    }
}
