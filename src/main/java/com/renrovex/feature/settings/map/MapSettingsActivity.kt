/*
 * Shows a screen with a top bar titled for map settings, then puts the robot selection fragment
 * into its container. start launches the screen with the new-task flag, and the top bar's back
 * button goes through the normal back handling.
 */
package com.renrovex.feature.settings.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.feature.settings.map.robotselect.MapRobotSelectFragment

class MapSettingsActivity : BaseActivity(), TopbarView.BackClickListener {

    companion object {
        fun start(context: Context) {
            // The new-task flag lets callers pass a context that is not an activity, such as the
            // application context.
            Intent(context, MapSettingsActivity::class.java)
                .apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                .also { context.startActivity(it) }
        }
    }


    private fun initTopbar() {
        val topbarView = findViewById<TopbarView>(R.id.topbarView)
        topbarView.setTitle(R.string.map_settings)
        topbarView.setTitleVisibility(View.VISIBLE)
        topbarView.setBackClickListener(this)
    }

    override fun onBackClicked() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity)
        initTopbar()
        // The fragment is added only on first creation; after recreation the restored fragment is
        // kept, so no duplicate is stacked.
        if (savedInstanceState == null) {
            replaceFragment(
                R.id.container,
                MapRobotSelectFragment.newInstance(),
                MapRobotSelectFragment.tag
            ).commit()
        }
    }
}
