/*
 * Hosts RobotSettingsFragment for the one robot whose id start puts in the "robotId" extra. The
 * fragment calls setTopbarTitle to show the robot name, and the top bar's back button leads to the
 * normal back handling.
 */
package com.renrovex.feature.robotsettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity

class RobotSettingsActivity : BaseActivity(), TopbarView.BackClickListener {

    companion object {
        fun start(context: Context, robotId: String) {
            context.startActivity(Intent(context, RobotSettingsActivity::class.java).apply {
                putExtra("robotId", robotId)
            })
        }
    }

    /**
     * Hides the top bar's option text and registers this activity to receive its back clicks.
     */
    fun setTopbarTitle(robotName: String) {
        val topbarView = findViewById<TopbarView>(R.id.ownersTopbarView)
        topbarView.setOptionTextVisibility(View.GONE)
        topbarView.setTitle(robotName)
        topbarView.setBackClickListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.owners_activity)
        setBannerState(true)
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        savedInstanceState?.run { return }
        // Requires the extra set by start; a missing extra makes the cast fail.
        val robotId = intent?.extras?.get("robotId") as String
        replaceFragment(R.id.containerLay, RobotSettingsFragment.newInstance(robotId), "RobotSettingsFragment").commit()
    }

    override fun onBackClicked() {
        onBackPressed()
    }
}
