package com.renrovex.background

import android.app.Service
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.data.contacts.model.ContactModel
import com.renrovex.feature.robotsettings.RobotSettingsActivity
import com.renrovex.feature.sync.SyncContactsService
import com.renrovex.feature.sync.SyncRetainedMsgsService
import com.renrovex.testing.TestApp
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The background jobs: contacts sync to robots, retained-message sync, connectivity banner, phone-call busy status. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BackgroundJobsTest {

    @Before
    fun start() {
        TestApp.start()
    }

    private val graph get() = RemoteamyApplication.getAppComponent(TestApp.app) as DaggerAppComponent

    /** Robolectric records started services without running them: runs the next one the app started of this class. */
    private fun <T : Service> runStartedService(service: Class<T>): T {
        var intent: Intent? = null
        TestApp.idleUntil("${service.simpleName} started") {
            intent = generateSequence { shadowOf(TestApp.app).nextStartedService }.firstOrNull { it.component?.className == service.name }
            intent != null
        }
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get()
    }

    /** The session data (built by the main screen) starts the sync when the known contacts change; it publishes the
     *  user's known contacts on the sync topic of each robot the user administers. */
    @Test(timeout = 120_000)
    fun knownContactsAreSyncedToTheRobotsTheUserAdministers() {
        val me = TestApp.registerUser()
        val robot = TestApp.activateRobot()
        graph.sessionDataManagerProvider.get()
        val friend = ContactModel(
            "f00d", true, true,
            ContactModel.LocalContact("Robin Friend", CopyOnWriteArrayList(), "lookup-7", CopyOnWriteArrayList(listOf("+15550199"))),
            ContactModel.RemoteContact("Robin", CopyOnWriteArrayList(), "", CopyOnWriteArraySet())
        )
        graph.contactsRepositoryProvider.get().saveStranger(friend).subscribeOn(Schedulers.io()).blockingAwait()

        runStartedService(SyncContactsService::class.java)
        TestApp.idleUntil("contacts on the robot's sync topic") { TestApp.backend.retainedPayload("synccontacts/$robot") != null }
        val synced = TestApp.backend.retainedPayload("synccontacts/$robot")!!
        assertTrue(synced, synced.contains("\"senderClientId\":\"$me\""))
        assertTrue(synced, synced.contains("\"id\":\"lookup-7\",\"name\":\"robin friend\",\"clientId\":\"f00d\""))
    }

    /** The robot renamed itself and is busy (retained on the broker); the sync the MQTT connection started fetches the
     *  retained messages over REST and writes them into the robots table. */
    @Test(timeout = 120_000)
    fun retainedRobotMessagesAreSyncedWhenMqttConnects() {
        TestApp.registerUser()
        val robot = TestApp.activateRobot()
        val robots = RemoteamyApplication.getAppComponent(TestApp.app).getRobotsRepository()
        TestApp.backend.publish("teamys/$robot/info", """{"id":"$robot","name":"Lobby robot","adminId":"${TestApp.prefs.clientId}","serialNumber":"SN","locationInfo":[]}""", true)
        TestApp.backend.publish("users/$robot/status", "busy", true)

        runStartedService(SyncRetainedMsgsService::class.java)
        TestApp.idleUntil("the robot synced") {
            robots.getAllRobots().blockingGet().single { it.id == robot }.let { it.name == "Lobby robot" && it.status == "busy" }
        }
    }

    /** On a screen with the banner: hidden while connected, "Connecting" once the broker drops the app, hidden again
     *  when the app has reconnected. */
    @Test(timeout = 120_000)
    fun bannerShowsConnectingWhileMqttIsLostAndHidesWhenItIsBack() {
        TestApp.registerUser()
        val robot = TestApp.activateRobot()
        val screen = TestApp.launch(RobotSettingsActivity::class.java, Intent(TestApp.app, RobotSettingsActivity::class.java).putExtra("robotId", robot))
        val banner = screen.findViewById<View>(R.id.connectivityBanner)
        TestApp.idleUntil("banner hidden") { banner.visibility == View.GONE }

        assertTrue(TestApp.backend.dropMqttClient(TestApp.prefs.clientId))
        TestApp.idleUntil("banner shows connecting") { banner.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.connecting), banner.findViewById<TextView>(R.id.connectivityTxt).text.toString())
        TestApp.idleUntil("banner hidden again", 40_000) { banner.visibility == View.GONE }
    }

    /** The manifest's phone-state receiver: a ringing phone publishes the user's retained status busy, hanging up online. */
    @Test(timeout = 120_000)
    fun phoneCallMakesTheUserBusyUntilItEnds() {
        val me = TestApp.registerUser()
        TestApp.app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        val telephony = shadowOf(TestApp.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)

        telephony.setCallState(TelephonyManager.CALL_STATE_RINGING)
        TestApp.idleUntil("busy") { TestApp.backend.retainedPayload("users/$me/status") == "busy" }
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK)
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE)
        TestApp.idleUntil("online") { TestApp.backend.retainedPayload("users/$me/status") == "online" }
    }
}
