package com.renrovex.testing

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.utils.ServerHosts
import com.renrovex.data.countrycode.model.CountryCode
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.common.service.ServiceConnection
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.data.telepresence.model.CallContactType
import com.renrovex.data.telepresence.model.CallDetails
import com.renrovex.data.telepresence.model.CallType
import com.renrovex.feature.robotdetails.RobotDetailsActivity
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.stubs.backend.Backend
import com.renrovex.stubs.backend.RobotStandIn
import com.renrovex.temimessaging.utils.EncryptionUtils
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.junit.Assert.fail
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What the job tests share: the backend replacement on loopback with the app's hosts pointed at it (before the
 * application is created, so tests use `@LazyApplication(ON)`), a user registered through the app's own phone and
 * PIN presenters, robots activated through the app's own QR presenter, and waiting on the main looper.
 *
 * One backend serves the whole test JVM: Robolectric keeps its sandbox classes between tests, so the host values
 * the app's classes read once stay those of the first test. Users and robots differ per test instead.
 */
object TestApp {

    val backend: Backend by lazy { Backend.start() }
    private var serial = 0

    fun start(): Backend {
        ServerHosts.globalRestUrl = backend.restBaseUrl()
        ServerHosts.chinaRestUrl = backend.restBaseUrl()
        ServerHosts.globalMqttUrl = backend.mqttUrl()
        ServerHosts.chinaMqttUrl = backend.mqttUrl()
        // install-time permissions of the manifest, which Android grants on install
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED,
            Manifest.permission.VIBRATE)
        // the phone is online
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        return backend
    }

    /** A phone number no earlier test registered. */
    fun newPhoneNumber(): String = "55501" + (System.nanoTime() % 100_000).toString().padStart(5, '0')

    val app: RemoteamyApplication get() = RuntimeEnvironment.getApplication() as RemoteamyApplication

    val prefs: SharedPreferencesManager
        get() = RemoteamyApplication.getAppComponent(app).getSharedPreferencesManager()

    /** Runs the main looper until the condition holds; background threads (network, MQTT) go on meanwhile. */
    fun idleUntil(what: String = "condition", timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** One frame of time: the main looper runs what falls due, screen frames included. */
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /**
     * Registers a user as the PIN screen does: a key pair as the splash makes it, a PIN request, the PIN from the
     * SMS, then verification, which connects MQTT and asks for a session. The later registration steps (selfie,
     * name) are marked done. Returns the client id.
     */
    fun registerUser(localNumber: String = newPhoneNumber(), name: String = "Dana Tester"): String {
        val keys = EncryptionUtils.createKeyPair()
        prefs.savePrivateKey(keys.private)
        prefs.savePublicKey(keys.public)
        val components = RemoteamyApplication.getUserComponent(app)
        // What the phone screen's OK button does
        val phone = components.getVerifyPhoneComponent().presenter
        phone.verifyPhoneNumber(localNumber, "US")
        phone.validatePhoneNumber("US")
        phone.sendPhoneVerification(localNumber, CountryCode("United States", "1", "US"))
        idleUntil("a PIN request") { prefs.getVerifyNumberRequestInfo().second.isNotEmpty() }
        val requestId = prefs.getVerifyNumberRequestInfo().second
        components.getVerifyPinCodeComponent().presenter
            .verifyPinCode(backend.state().smsPin(requestId), "1$localNumber", requestId)
        idleUntil("registration") { prefs.isUserRegistered() && backend.state().hasSession(prefs.clientId) }
        prefs.setUserName(name)
        prefs.setRegistrationSelfieCompleted(true)
        prefs.setRegistrationInfoCompleted(true)
        prefs.setActivationCompleted(true)
        return prefs.clientId
    }

    /** A robot asks the backend for activation; the user scans its QR code as the scan screen does. */
    fun activateRobot(serialNumber: String = "0012" + System.nanoTime() % 10_000_000 + serial++): String {
        val qrCode = RobotStandIn.requestActivation(backend, serialNumber)
        val robots = RemoteamyApplication.getAppComponent(app).getRobotsRepository()
        val ids = { Single.fromCallable { robots.getAllRobotsIds() }.subscribeOn(Schedulers.io()).blockingGet() }
        val before = ids()
        RemoteamyApplication.getUserComponent(app).getScanQRComponent().presenter.processQrCode(qrCode, true)
        var robotId: String? = null
        idleUntil("robot $serialNumber activated") {
            robotId = ids().firstOrNull { it !in before }
            robotId != null
        }
        return robotId!!
    }

    /**
     * Android creates the telepresence service when the app binds it (BIND_AUTO_CREATE); Robolectric doesn't, so the
     * service is built here and handed to the app's binding as its binder.
     */
    fun bindTelepresenceService() {
        val service = Robolectric.buildService(TelepresenceService::class.java)
        val component = ComponentName(app, TelepresenceService::class.java)
        val binder = service.get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(component, binder)
        service.create()
        // a bind the app made before: the service connects to it too
        shadowOf(app).boundServiceConnections.filterIsInstance<ServiceConnection<*>>()
            .forEach { it.onServiceConnected(component, binder) }
    }

    /** Waits until the app holds the robot's organisation with the robot, and has it selected (the sync's default). */
    fun awaitOrganisationOf(robotId: String) {
        val orgs = (RemoteamyApplication.getAppComponent(app) as DaggerAppComponent).organizationRepositoryProvider.get()
        idleUntil("the robot's organisation") {
            prefs.selectedOrgId == backend.state().robot(robotId).orgId &&
                orgs.observeOrganizationByRobotId(robotId).blockingFirst().isNotEmpty()
        }
    }

    /** Robot details, opened from the robot's row in recents as a call to it leaves one. */
    fun openRobotDetails(robotId: String): RobotDetailsActivity {
        val component = RemoteamyApplication.getAppComponent(app) as DaggerAppComponent
        val robot = component.getRobotsRepository().getRobotModelById(robotId).blockingGet()
        val recents = component.recentCallsRepositoryProvider.get()
        val call = CallDetails(robotId, "session-1", robot.name, CallContactType.TEMI_CALL, CallType.OUTGOING_CALL)
        recents.saveRecentRobotCall(call, robot, true, CallType.OUTGOING_CALL, System.currentTimeMillis()).blockingAwait()
        val row = recents.getAggregatedRecentCallsModel().blockingFirst().first { it.md5PhoneNumber == robotId }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        RobotDetailsActivity.start(host, robotId, row.id, row.timestamp, row.callStatus, row.linkId)
        return launch(RobotDetailsActivity::class.java, shadowOf(host).nextStartedActivity)
    }

    fun <T : Activity> launch(activity: Class<T>, intent: Intent = Intent(app, activity)): T {
        val started = Robolectric.buildActivity(activity, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return started
    }

    fun visibleTexts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        return out
    }

    /** The texts shown on an activity's screen. */
    fun texts(activity: Activity) = visibleTexts(activity.window.decorView)

    /**
     * AppCompat remakes every activity it holds when the night mode changes, also those that earlier tests of this
     * JVM left open (Robolectric keeps the sandbox, their apps are gone): it is made to forget all but [keep].
     */
    fun forgetOpenActivities(keep: Activity? = null) {
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        val host = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("mHost")
            .apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (delegates.get(null) as MutableSet<WeakReference<AppCompatDelegate>>).removeAll { ref ->
            ref.get()?.let { host.get(it) } !== keep
        }
    }
}
