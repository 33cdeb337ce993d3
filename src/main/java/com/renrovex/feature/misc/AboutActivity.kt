/*
 * Shows an about screen with a version label and two links, where tapping a link opens
 * TermsAndServicesActivity with the matching page address. Long-pressing each of the three labels
 * sets one bit in flagState, and once all three bits are set a Timber debug tree is planted so
 * later debug logs are printed. The topbar back button and the home menu item both leave the
 * screen.
 */
package com.renrovex.feature.misc

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.databinding.AboutActivityBinding
import timber.log.Timber

class AboutActivity : BaseActivity(), TopbarView.BackClickListener, View.OnLongClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    /**
     * Bit mask of long-pressed labels: version sets 1, privacy 2 and terms 4. Bits are only ever
     * added, so pressing version then terms gives 5, and a later privacy press gives 7. It starts
     * at 0 for each new activity instance.
     */
    private var flagState = 0

    private lateinit var binding: AboutActivityBinding

    private fun openPrivacyPolicy(v: View) {
        openUrl("https://www.vendor.example/app/privacy_statement.html")
    }

    private fun openTermsOfService(v: View) {
        openUrl("https://www.vendor.example/app/eula.html")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AboutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupTopbar()
        binding.versionTxt.text = "1.3.9066"
        binding.privacyTxt.setOnClickListener { v -> openPrivacyPolicy(v) }
        binding.termsTxt.setOnClickListener { v -> openTermsOfService(v) }

        // All three labels share this activity as their long-press listener, so onLongClick tells
        // them apart by view id.
        binding.versionTxt.setOnLongClickListener(this)
        binding.privacyTxt.setOnLongClickListener(this)
        binding.termsTxt.setOnLongClickListener(this)
    }


    override fun onLongClick(v: View?): Boolean {
        flagState = when (v?.id) {
            binding.versionTxt.id -> flagState or 1
            binding.privacyTxt.id -> flagState or 2
            binding.termsTxt.id -> flagState or 4
            else -> flagState
        }
        // Long-pressing all three items turns on debug logging
        if (flagState == 7) {
            // The tree count check stops further long presses after reaching 7 from planting a
            // second tree, which would print each log twice.
            if (Timber.treeCount == 0) {
                Timber.plant(Timber.DebugTree())
            }
        } else {
            Timber.d("Flag $flagState")
        }
        // Returning true consumes the long press, so no click is delivered after it.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> Timber.e("Wrong item id")
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupTopbar() {
        with(binding.topbarView) {
            setOptionTextVisibility(View.GONE)
            setTitleVisibility(View.VISIBLE)
            setTitle(getString(R.string.about))
            setBackClickListener(this@AboutActivity)
        }
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    private fun openUrl(url: String) {
        TermsAndServicesActivity.start(this, url)
    }


}
