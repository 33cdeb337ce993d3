/*
 * Robolectric tests of the session controller, working through the Dagger graph of the running
 * app. One test clears the token, sees a request fail with 401 and waits for accessGrantedRelay to
 * emit a renewed grant. The other deletes the account on the backend, asks for a new token and
 * expects the app to be wiped and the splash screen started.
 */
package com.renrovex.network

import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.dagger.app.DaggerAppComponent
import com.renrovex.feature.splash.SplashScreenActivity
import com.renrovex.testing.TestApp
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import retrofit2.HttpException

/** The session job: the signed access request to the backend, the token on every request, renewal, and a 404 wipe. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SessionControllerTest {

    @Before
    fun start() {
        TestApp.start()
    }

    /**
     * A getter, so each use reads the component of the current app instance.
     */
    private val graph get() = RemoteamyApplication.getAppComponent(TestApp.app) as DaggerAppComponent

    /**
     * blockingGet throws on an HTTP error, so a bare call works as an assertion that the request
     * succeeded.
     */
    private fun organizations() = graph.organizationApiProvider.get().getAllUserOrganizations().blockingGet()

    @Test(timeout = 120_000)
    fun signedAccessRequestGrantsATokenThatRequestsCarryAndThatIsRenewedWhenMissing() {
        val clientId = TestApp.registerUser()
        assertTrue(TestApp.backend.state().hasSession(clientId))
        organizations()

        val session = graph.sessionControllerProvider.get()
        // Subscribing before the token is cleared ensures the later grant is recorded.
        val granted = session.accessGrantedRelay.test()
        session.sessionInterceptor.clearToken()
        assertEquals(401, (runCatching { organizations() }.exceptionOrNull() as HttpException).code())

        assertFalse(session.isSessionActive())
        // Renewal is expected to start by itself after the 401, without another call from the
        // test.
        TestApp.idleUntil("a renewed token") { granted.values().isNotEmpty() }
        assertTrue(session.isSessionActive())
        organizations()
    }

    @Test(timeout = 120_000)
    fun accessRequestOfAClientTheBackendNoLongerKnowsClearsTheApp() {
        val clientId = TestApp.registerUser()
        graph.appCleanerProvider.get()
        // Using Retrofit's call factory sends the raw request through the app's own client, so it
        // carries the session's token like the API calls do.
        val deleted = graph.retrofitProvider.get().callFactory().newCall(
            Request.Builder().url(TestApp.backend.restBaseUrl() + "user/account/delete").post("{}".toRequestBody()).build()
        ).execute()
        assertEquals(200, deleted.code)
        assertNull(TestApp.backend.state().user(clientId))

        // The backend no longer knows this client, so the access request is expected to end in the
        // app being cleared.
        graph.sessionControllerProvider.get().refreshJwtToken()
        TestApp.idleUntil("the app cleared") { !TestApp.prefs.isUserRegistered() }
        TestApp.idleUntil("the splash screen") { shadowOf(TestApp.app).peekNextStartedActivity() != null }
        // nextStartedActivity consumes the start that peekNextStartedActivity only looked at.
        assertEquals(SplashScreenActivity::class.java.name, shadowOf(TestApp.app).nextStartedActivity.component!!.className)
        assertEquals("", TestApp.prefs.clientId)
    }
}
