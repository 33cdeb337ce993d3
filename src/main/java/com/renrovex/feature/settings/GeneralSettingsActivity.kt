/*
 * Hosts the general settings screen. It inflates a shared container layout and places a
 * GeneralSettingsFragment under that fragment's tag. It then wires the top bar so the back button
 * goes back and the option button asks that fragment's presenter to reload settings.
 */
package com.renrovex.feature.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

class GeneralSettingsActivity : BaseActivity(), TopbarView.BackClickListener, TopbarView.OptionClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity)
        setupTopbar()
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(R.id.containerLay, GeneralSettingsFragment.newInstance(),
                GeneralSettingsFragment.getTag()).commit()
        }
    }

    fun setupTopbar() {
        findViewById<TopbarView>(R.id.topbarView).apply {
            setTitle(R.string.settings)
            setOptionText(R.string.refresh)
            setTitleVisibility(View.VISIBLE)
            setBackClickListener(this@GeneralSettingsActivity)
            setOptionClickListener(this@GeneralSettingsActivity)
        }
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onOptionClicked() {
        // Looks up the fragment by the same tag passed to replaceFragment in onCreate; the cast
        // throws if nothing is registered under that tag.
        val fragment = findFragment(GeneralSettingsFragment.getTag()) as GeneralSettingsFragment
        fragment.presenter.loadSettings()
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, GeneralSettingsActivity::class.java).apply {
                // NEW_TASK lets callers start this activity from any context, including a
                // non-activity one.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
