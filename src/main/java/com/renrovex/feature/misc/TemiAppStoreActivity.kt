/*
 * Hosts a WebView that loads homeUrl with JavaScript and DOM storage turned on, and shows a
 * progress bar while pages load. Back navigation first walks the WebView's own history and only
 * leaves the screen when that history is empty, while the topbar back button and the home menu
 * item close it at once. initWebView runs from onResume, so the page is set up and loaded again
 * each time the screen returns to the foreground.
 */
package com.renrovex.feature.misc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.TemiAppStoreActivityBinding

class TemiAppStoreActivity : BaseActivity(), TopbarView.BackClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TemiAppStoreActivity::class.java))
        }
    }

    /**
     * Page loaded by every initWebView call; nothing in this class changes it.
     */
    private var homeUrl = "https://market.vendor.example"

    private lateinit var binding: TemiAppStoreActivityBinding

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        binding.termsWebView.webViewClient = WebViewClient()
        binding.termsWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.resendProgressBar.progress = newProgress
                // Progress runs from 0 to 100; the bar hides only at 100 and shows again for any
                // lower value, such as when a new page starts loading.
                if (newProgress == 100) {
                    binding.resendProgressBar.visibility = View.GONE
                } else {
                    binding.resendProgressBar.visibility = View.VISIBLE
                }
            }
        }
        binding.termsWebView.settings.javaScriptEnabled = true
        binding.termsWebView.settings.domStorageEnabled = true
        binding.termsWebView.loadUrl(homeUrl)
    }

    private fun setupTopbar(@StringRes titleRes: Int) {
        with(binding.topbarView) {
            setOptionTextVisibility(View.GONE)
            setTitleVisibility(View.VISIBLE)
            setTitle(getString(titleRes))
        }
        binding.topbarView.setBackClickListener(this@TemiAppStoreActivity)
    }

    override fun onBackPressed() {
        if (binding.termsWebView.canGoBack()) {
            binding.termsWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TemiAppStoreActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupTopbar(R.string.temi_app_store)
    }

    /**
     * Only the home item is handled; any other item id throws IllegalArgumentException.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            super.onOptionsItemSelected(item)
        }
        else -> throw IllegalArgumentException("Wrong item id")
    }

    override fun onResume() {
        super.onResume()
        initWebView()
    }

    /**
     * Unlike onBackPressed, this skips the WebView history and closes the screen directly.
     */
    override fun onBackClicked() {
        finish()
    }
}
