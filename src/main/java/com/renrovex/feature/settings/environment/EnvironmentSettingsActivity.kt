/*
 * Hosts the environment settings screen in the same container layout as the general settings
 * activity. On first creation it adds an EnvironmentSettingsFragment under that fragment's tag.
 * The top bar's back button goes back, and its save option tells that fragment to read its fields
 * and pass them on for saving.
 */
package com.renrovex.feature.settings.environment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

class EnvironmentSettingsActivity : BaseActivity(), TopbarView.BackClickListener, TopbarView.OptionClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity)
        setupTopbar()
        // Skipped on recreation because the restored fragment is already attached under the same
        // tag.
        if (savedInstanceState == null) {
            replaceFragment(R.id.containerLay, EnvironmentSettingsFragment.newInstance(),
                EnvironmentSettingsFragment.getTag()).commit()
        }
    }

    fun setupTopbar() {
        findViewById<TopbarView>(R.id.topbarView)!!.apply {
            setTitle(R.string.environment_settings)
            setOptionText(R.string.save)
            setTitleVisibility(View.VISIBLE)
            setBackClickListener(this@EnvironmentSettingsActivity)
            setOptionClickListener(this@EnvironmentSettingsActivity)
        }
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onOptionClicked() {
        (findFragment(EnvironmentSettingsFragment.getTag()) as EnvironmentSettingsFragment).saveSettings()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, EnvironmentSettingsActivity::class.java).apply {
                // Lets callers start this activity from any context, including a non-activity one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
