/*
 * Tests NetworkController's connectivity stream against a real local backend. The computation
 * scheduler is swapped for a TestScheduler, so anything the controller schedules there runs only
 * when the test moves the clock. IO and main-thread work run inline on the trampoline, so Retrofit
 * calls finish inside advanceTimeBy or triggerActions, and reset restores the plugins and stops
 * the backend after each test.
 */
package com.renrovex.network

import com.renrovex.network.api.Generate204Api
import com.renrovex.stubs.backend.Backend
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

@RunWith(RobolectricTestRunner::class)
class NetworkControllerTest {

    private val clock = TestScheduler()
    private val backend = Backend.start()

    private fun api(baseUrl: String): Generate204Api = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(Generate204Api::class.java)

    @Before
    fun schedulers() {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        backend.stop()
    }

    @Test
    fun lostConnectionStaysLostWhileTheServerIsUnreachable() {
        val unreachable = backend.restBaseUrl().replaceAfter("127.0.0.1:", "1/api/v2/")
        val controller = NetworkController(api(unreachable))
        // The stream starts with true, which is the first value in both assertions.
        val seen = controller.observeConnectivity().test()

        controller.updateConnectionState(false)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        // Even after 30 simulated seconds, no true follows the false.
        seen.assertValues(true, false)
    }

    @Test
    fun lostConnectionIsPolledUntilTheServerAnswers204() {
        val controller = NetworkController(api(backend.restBaseUrl()))
        val seen = controller.observeConnectivity().test()

        controller.updateConnectionState(false)
        // triggerActions runs the work due now without moving the clock, and the backend's 204
        // answer brings connectivity back to true.
        clock.triggerActions()
        seen.assertValues(true, false, true)
    }
}
