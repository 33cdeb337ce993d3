package com.renrovex.feature.accountbinding.tencent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.ai.tvs.web.TVSWebController
import org.json.JSONObject
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.TencentDmsdkActivityBinding
import com.tencent.ai.tvs.env.EUserAttrType

/**
 * Shows the Tencent smart-home page of the bound account in the SDK's web view.
 */
class DmsdkWebActivity : BaseActivity(), TopbarView.BackClickListener,
    TVSWebController.BusinessEventListener {

    private lateinit var binding: TencentDmsdkActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TencentDmsdkActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AndroidBug5497Workaround.assistActivity(this)

        with(binding.topbarView) {
            setOptionTextVisibility(View.GONE)
            setTitle(getString(R.string.connect_to_tencent))
            setBackClickListener(this@DmsdkWebActivity)
        }
        binding.tvsWebView.controller.setBusinessEventListener(this)
        // The page's cookies carry the device; the smart-home page belongs to the account, so no robot serial.
        binding.tvsWebView.controller.setDeviceInfo(
            RemoteamyApplication.getAppComponent(this).provideDmsdkManager().createTvsDevice("")
        )
        binding.tvsWebView.controller.toPresetURL(EUserAttrType.IOT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PICK_FILE_REQUEST) {
            binding.tvsWebView.controller.onPickFileResult(resultCode, data)
        }
    }

    override fun onDestroy() {
        binding.tvsWebView.controller.onDestroy()
        super.onDestroy()
    }

    override fun onLoginResult(platform: ELoginPlatform?, retCode: Int) = Unit

    override fun onTokenRefreshResult(platform: ELoginPlatform?, retCode: Int) = Unit

    override fun onProxyData(data: JSONObject?) = Unit

    // The page's file input opens the system chooser; the pick goes back to the page.
    override fun startFileChooser(intent: Intent) {
        startActivityForResult(intent, PICK_FILE_REQUEST)
    }

    override fun finishActivity() = finish()

    override fun onBackClicked() = onBackPressed()

    override fun onBackPressed() {
        // Pages opened inside the web view are left one by one before the screen closes.
        if (binding.tvsWebView.webView.canGoBack()) {
            binding.tvsWebView.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val PICK_FILE_REQUEST = 1001

        fun start(context: Context) {
            context.startActivity(Intent(context, DmsdkWebActivity::class.java))
        }
    }
}
