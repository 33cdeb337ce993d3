/*
 * Checks how the MQTT handler routes messages. The first test feeds topics and payloads straight
 * into handleIncomingMessage after subscribing a recorder to every observe stream, then compares
 * the recorded entries, in order, with the expected list. That comparison right after the loop
 * relies on each stream delivering on the calling thread. The second test uses the real broker: it
 * creates the robot subscriber managers and waits for retained and later statuses to land in the
 * robots repository.
 */
package com.renrovex.temimessaging

import com.renrovex.network.mqtt.MqttHandlerImpl
import com.renrovex.network.mqtt.MqttHandlerImpl.Companion as Topics
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.testing.TestApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MqttRoutingTest {

    @Before
    fun start() {
        TestApp.start()
    }

    private val handler: MqttHandlerImpl
        get() = RemoteamyApplication.getAppComponent(TestApp.app).getMediator().getMqttHandler() as MqttHandlerImpl

    /**
     * Every topic the app builds for a robot or for the user reaches its own stream and no other; another user's
     * notify topic and a blank maintenance message reach none.
     */
    @Test
    fun eachIncomingTopicReachesItsOwnStream() {
        val me = "c0ffee"
        // Saving the client id makes the "users/me/notify" and "maintenance/me" topics count as
        // this user's own.
        TestApp.prefs.saveClientId(me)
        val robot = "0123456789abcdef0123456789abcdef"
        val h = handler
        val seen = mutableListOf<String>()
        // Two overloads, because some observe methods return Observable and others Flowable; each
        // entry is "stream:description".
        fun <T : Any> record(name: String, stream: io.reactivex.Observable<T>) = stream.subscribe { seen += "$name:${describe(it)}" }
        fun <T : Any> record(name: String, stream: io.reactivex.Flowable<T>) = stream.subscribe { seen += "$name:${describe(it)}" }
        record("robots", h.observeRobots())
        record("status", h.observeTemiStatus())
        record("owners", h.observeOwnerRequests())
        record("activity", h.observeActivityStream())
        record("maintenance", h.observeMaintenance())
        record("market", h.observeMarketPinCode())
        record("battery", h.observeBatteryInfo())
        record("volume", h.observeVolumeInfo())
        record("locations", h.observeLocationEvents())
        record("movement", h.observeNavigationInfo())
        record("position", h.observePositionEvents())
        record("activityStatus", h.observeActivityStatus())
        record("availability", h.observeTelepresenceAvailability())
        record("version", h.observeTemiVersionUpdated())
        record("organization", h.observeOrganizationUpdated())

        // An envelope with an empty request and signature; values parsed from it are recorded by
        // class name only.
        val signed = """{"request":{},"signature":""}"""
        val owners = """{"request":{"ownerIds":["$me"],"robotId":"$robot","source":"ADMIN","type":"OWNERS_ADD"},"signature":""}"""
        // Eighteen messages yield fifteen entries: the robot's name arrives trimmed, the quoted
        // status arrives without quotes, and the user-info message, the other user's notify and
        // the blank maintenance message add nothing.
        val incoming = listOf(
            Topics.teamysInfoTopic(robot) to """{"id":"$robot","name":"  Robo\n ","adminId":"$me","serialNumber":"SN1"}""",
            Topics.userStatusTopic(robot) to "\"busy\"",
            Topics.userInfoTopic(robot) to """{"name":"x"}""",
            "users/$me/notify" to owners,
            "users/someoneelse/notify" to owners,
            Topics.activityUpdateTopic(robot) to "a",
            "maintenance/$me" to "",
            "maintenance/$me" to "down",
            Topics.pincodeTopic(me) to signed,
            Topics.batteryTopic(robot) to "b",
            Topics.volumeEventTopic(robot) to """{"volume":3,"requestedBy":"$me"}""",
            Topics.locationsTopic(robot) to signed,
            Topics.movementTopic(robot) to "m",
            Topics.positionEventTopic(robot) to signed,
            Topics.activityStatusTopic(robot) to "s",
            Topics.telepresenceAvailabilityTopic(robot) to "t",
            Topics.versionUpdatedTopic(robot) to "v",
            Topics.organizationUpdatedTopic("org1") to "o",
        )
        incoming.forEach { (topic, payload) -> h.handleIncomingMessage(topic, payload) }

        assertEquals(
            listOf(
                "robots:Robo", "status:users/$robot/status=busy", "owners:OWNERS_ADD $robot", "activity:robots/$robot/activity/update=a",
                "maintenance:", "market:MarketPinCode", "battery:temi/$robot/events/battery=b", "volume:3",
                "locations:LocationEvent", "movement:temi/$robot/events/movement=m", "position:PositionEvent",
                "activityStatus:temi/$robot/activityStatus=s", "availability:temi/$robot/events/telepresence/availability=t",
                "version:temi/$robot/version/updated=v", "organization:organization/org1/updated=o",
            ),
            seen
        )
    }

    /**
     * The app's MQTT client is connected to the backend's broker after registration: once the robot screens' managers
     * subscribe the organisation's robots, the robot's retained status (published when it came online) reaches the
     * robots table, and so does a later one.
     */
    @Test(timeout = 120_000)
    fun retainedRobotStatusFromTheBrokerReachesTheRobotsTable() {
        TestApp.registerUser()
        val robot = TestApp.activateRobot()
        val graph = RemoteamyApplication.getAppComponent(TestApp.app) as DaggerAppComponent
        // Only resolved, not used: creating the managers is what subscribes the robots' topics.
        graph.robotsSubscriberManagerProvider.get()
        graph.robotsSubscriberManagerV2Provider.get()
        val robots = graph.robotsRepositoryProvider.get()
        fun status() = robots.getAllRobots().blockingGet().single { it.id == robot }.status

        TestApp.idleUntil("the retained status") { status() == "online" }
        // A newer retained status replaces the stored one.
        TestApp.backend.publish(Topics.userStatusTopic(robot), "busy", true)
        TestApp.idleUntil("the new status") { status() == "busy" }
    }

    /**
     * Reduces a value to short text for comparison, e.g. an MQTT message to "topic=message" and an
     * owners request to "type robotId"; any other type gives its simple class name.
     */
    private fun describe(value: Any): String = when (value) {
        is Robot -> value.name
        is com.renrovex.data.mqtt.model.MqttMessage -> "${value.topic}=${value.message}"
        is com.renrovex.data.owners.model.AddRemoveOwnersRequest -> "${value.request.type} ${value.request.robotId}"
        is VolumeInfo -> value.volume.toString()
        is String -> value
        else -> value.javaClass.simpleName
    }
}
