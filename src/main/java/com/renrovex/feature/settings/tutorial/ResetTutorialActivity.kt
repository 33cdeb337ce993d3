/*
 * Shows a screen whose button clears the stored tutorial hint through SharedPreferencesManager,
 * under a top bar whose back arrow acts like the system back key. The manager is fetched from the
 * app component in onCreate, so the button handler depends on onCreate having run first. Other
 * screens open it through start().
 */
package com.renrovex.feature.settings.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.data.manager.SharedPreferencesManager

class ResetTutorialActivity : BaseActivity(), TopbarView.BackClickListener {

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tutorial_reset_activity)
        sharedPreferencesManager = RemoteamyApplication.getAppComponent(this).getSharedPreferencesManager()
        setupTopbar()
        // The click handler only clears the hint and leaves the screen open.
        findViewById<View>(R.id.resetConferenceBtn).setOnClickListener { clearTutorialHint() }
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    private fun setupTopbar() {
        val topbarView = findViewById<TopbarView>(R.id.topbarView)
        topbarView.setTitle(R.string.label_reset_tutorial)
        topbarView.setBackClickListener(this)
        topbarView.setOptionTextVisibility(8)
    }

    private fun clearTutorialHint() {
        sharedPreferencesManager.clearHint()
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, ResetTutorialActivity::class.java))
        }
    }
}
