/*
 * Displays one of two policy pages in a WebView, chosen from the chosenUrl extra that start() puts
 * on the intent. onCreate maps that extra to a topbar title and to a page address taken from
 * string resources. onResume then builds the WebView clients and loads currentUrl, so the choice
 * has to be made in onCreate, before the first resume. Pages that raise an SSL error are not
 * loaded, and a progress bar tracks loading.
 */
package com.renrovex.feature.misc

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.TermsAndServicesActivityBinding

class TermsAndServicesActivity : BaseActivity(), TopbarView.BackClickListener {

    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, TermsAndServicesActivity::class.java)
            // The extra key here must match the one read in onCreate. The passed address only
            // selects a title and a page and is never loaded itself.
            intent.putExtra("chosenUrl", url)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: TermsAndServicesActivityBinding
    /**
     * Set in onCreate to terms_url by default and replaced with privacy_url only for the privacy
     * address; initWebView reads it.
     */
    private var currentUrl = ""

    private fun initWebView() {
        binding.termsWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling the handler stops loading any page whose certificate fails
                // validation, leaving the view without that content.
                handler?.cancel()
            }
        }
        binding.termsWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding.resendProgressBar.progress = newProgress
                // Progress runs from 0 to 100; the bar hides only at 100 and reappears for any
                // lower value.
                if (newProgress == 100) {
                    binding.resendProgressBar.visibility = View.GONE
                } else {
                    binding.resendProgressBar.visibility = View.VISIBLE
                }
            }
        }
        // Loads the chosen page again on every onResume, since initWebView runs from there.
        binding.termsWebView.loadUrl(currentUrl)
    }

    private fun setupTopbar(@StringRes titleRes: Int) {
        with(binding.topbarView) {
            setOptionTextVisibility(View.GONE)
            setTitleVisibility(View.VISIBLE)
            setTitle(getString(titleRes))
        }
        binding.topbarView.setBackClickListener(this@TermsAndServicesActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TermsAndServicesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        currentUrl = getString(R.string.terms_url)

        // For example, the privacy statement address gives the privacy_policy title and
        // privacy_url. The eula address, any other string, a missing extra or an intent with no
        // extras all give the terms title and keep the default terms_url.
        intent.extras?.let {
            when (it.getString("chosenUrl")) {
                "https://www.vendor.example/app/eula.html" -> setupTopbar(R.string.label_teamy_terms_and_conditions)
                "https://www.vendor.example/app/privacy_statement.html" -> {
                    setupTopbar(R.string.privacy_policy)
                    currentUrl = getString(R.string.privacy_url)
                }
                else -> setupTopbar(R.string.label_teamy_terms_and_conditions)
            }
        } ?: setupTopbar(R.string.label_teamy_terms_and_conditions)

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
     * Routes the topbar back button through onBackPressed, the same path the system back key
     * takes.
     */
    override fun onBackClicked() {
        onBackPressed()
    }
}
