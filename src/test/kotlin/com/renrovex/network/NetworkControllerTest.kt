package com.renrovex.network

import com.renrovex.network.api.Generate204Api
import io.reactivex.Single
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NetworkControllerTest {

    private val clock = TestScheduler()
    private var answer = 500
    private var calls = 0

    private val api = object : Generate204Api {
        override fun generate204(): Single<Response<ResponseBody>> = Single.fromCallable {
            calls++
            if (answer == 204) Response.success(204, "".toResponseBody())
            else Response.error(answer, "down".toResponseBody())
        }
    }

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
    }

    @Test
    fun lostConnectionIsPolledEveryTenSecondsUntilTheServerAnswers204() {
        val controller = NetworkController(api)
        val seen = controller.observeConnectivity().test()

        controller.updateConnectionState(false)
        clock.triggerActions()
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals(2, calls)
        seen.assertValues(true, false)

        answer = 204
        clock.advanceTimeBy(10, TimeUnit.SECONDS)
        seen.assertValues(true, false, true)
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        assertEquals("polling stops once online", 3, calls)
    }
}
