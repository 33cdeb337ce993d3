/*
 * Runs the account binding screen through linking a WeChat account, opening the smart-home page,
 * and unlinking, with a robot activated for the user first. Before each test a fresh LoginProxy
 * replaces the process-wide one; then TestApp starts and the telepresence service is bound. The
 * test moves on by clicking views and polling TestApp.idleUntil until a view is shown. The request
 * to the WeChat app is taken from the application's recorded starts and answered with
 * answerSentAuthRequest. The test then checks LoginProxy's platform, TvsAccountServer's binding
 * for the robot's serial, and the user's account id on TestApp's backend.
 */
package com.renrovex.feature.accountbinding

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.feature.accountbinding.tencent.DmsdkWebActivity
import com.renrovex.feature.telepresence.service.TelepresenceService
import com.renrovex.testing.TestApp
import com.tencent.ai.tvs.LoginProxy
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.ai.tvs.web.TVSWebView
import com.tencent.standin.TvsAccountServer
import com.tencent.standin.WeChatSignInStandIn
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountBindingTest {

    @Before
    fun start() {
        // The account SDK is a process-wide singleton that may be set up once; each test's application sets it up anew.
        LoginProxy.InstanceHolder.instance =
            LoginProxy::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        TestApp.start()
        TestApp.bindTelepresenceService()
    }

    /**
     * A view missing from the layout counts as not shown.
     */
    private fun shown(activity: FragmentActivity, id: Int) = activity.findViewById<View>(id)?.isShown == true

    /**
     * Link WeChat (the WeChat app agrees), the user's robot gets bound to the account and the backend told;
     * the screen shows the account, the smart-home page opens, and unlinking returns to the unlinked state.
     */
    @Test(timeout = 120_000)
    fun linkWeChatBindsTheRobotsAndUnlinkClearsIt() {
        val clientId = TestApp.registerUser()
        // The account servers' stand-in lives as long as the JVM: a serial of this test's own.
        val serial = "0012" + System.nanoTime() % 10_000_000
        TestApp.activateRobot(serial)
        val robots = RemoteamyApplication.getAppComponent(TestApp.app).getRobotsRepository()
        TestApp.idleUntil("the robot's info") {
            // The repository's Single is blocked on an io thread. Polling ends once a robot with
            // this serial is listed for the user.
            robots.getRobotsForCurrentUserSingle().subscribeOn(Schedulers.io()).blockingGet().any { it.serialNumber == serial }
       
        }
        val activity = TestApp.launch(AccountBindingActivity::class.java)
        TestApp.idleUntil("the unlinked state") { shown(activity, R.id.connectBtn) }

        activity.findViewById<View>(R.id.connectBtn).performClick()
        TestApp.idleUntil("the WeChat button") { shown(activity, R.id.wechatBtn) }
        activity.findViewById<View>(R.id.wechatBtn).performClick()
        // The sign-in request is recorded on the application's shadow, not the activity's.
        TestApp.idleUntil("the request to WeChat") { shadowOf(TestApp.app).peekNextStartedActivity() != null }
        val toWeChat = shadowOf(TestApp.app).nextStartedActivity
        // The request targets the WeChat app's package.
        assertEquals("com.tencent.mm", toWeChat.component?.packageName)
        // Answers the recorded request as if the user agreed.
        WeChatSignInStandIn.answerSentAuthRequest(toWeChat, "YOUR_WX_APP_ID")

        TestApp.idleUntil("binding success") { shown(activity, R.id.okBtn) }
        assertEquals(ELoginPlatform.WX, LoginProxy.getInstance().accountInfoManager.platform)
        assertNotNull(TvsAccountServer.getInstance().getBinding("YOUR_TVS_PRODUCT_ID", serial))
        // The backend learns of the link after the screen does, so this is polled too.
        TestApp.idleUntil("the backend told") { !TestApp.backend.state().user(clientId).tencentAccountId.isNullOrEmpty() }

        activity.findViewById<View>(R.id.okBtn).performClick()
        TestApp.idleUntil("the linked account") { shown(activity, R.id.tencentUserName) }
        assertEquals("WeChat user", activity.findViewById<TextView>(R.id.tencentUserName).text.toString())
        assertTrue(!shown(activity, R.id.connectBtn))

        activity.findViewById<View>(R.id.smartHomeLay).performClick()
        val smartHome = shadowOf(activity).nextStartedActivity
        assertEquals(DmsdkWebActivity::class.java.name, smartHome.component!!.className)
        val web = TestApp.launch(DmsdkWebActivity::class.java, smartHome)
        // The web view's last loaded url shows that a page was requested.
        val page = shadowOf(web.findViewById<TVSWebView>(R.id.tvsWebView).webView as WebView).lastLoadedUrl
        assertTrue(page, page.startsWith("http"))

        activity.findViewById<View>(R.id.disConnectBtn).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirmation dialog's positive button carries out the unlink.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestApp.idleUntil("the unlinked state again") { shown(activity, R.id.connectBtn) }
        // After unlinking no login platform is left.
        assertNull(LoginProxy.getInstance().accountInfoManager.platform)
    }
}
