package com.renrovex.feature.accountbinding.tencent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.TencentDmsdkActivityBinding
import com.tencent.ai.tvs.env.EUserAttrType

/**
 * Shows the Tencent smart-home page of the bound account in the SDK's web view.
 */
class DmsdkWebActivity : BaseActivity(), TopbarView.BackClickListener {

    private lateinit var binding: TencentDmsdkActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TencentDmsdkActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        with(binding.topbarView) {
            setOptionTextVisibility(View.GONE)
            setTitle(getString(R.string.connect_to_tencent))
            setBackClickListener(this@DmsdkWebActivity)
        }
        binding.tvsWebView.controller.toPresetURL(EUserAttrType.IOT)
    }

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
        fun start(context: Context) {
            context.startActivity(Intent(context, DmsdkWebActivity::class.java))
        }
    }
}
