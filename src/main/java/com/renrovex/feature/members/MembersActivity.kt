/*
 * Hosts MembersFragment under a top bar that has a back action and hidden option text. The robot
 * id arrives as the "robotId" extra set by start() and is passed both to the fragment and to
 * RobotSettingsActivity when the option is clicked.
 */
package com.renrovex.feature.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.renrovex.R
import com.renrovex.common.ui.TopbarView
import com.renrovex.common.views.activity.BaseActivity
import com.renrovex.feature.robotsettings.RobotSettingsActivity

class MembersActivity : BaseActivity(), TopbarView.BackClickListener, TopbarView.OptionClickListener {

    companion object {
        fun start(context: Context, robotId: String) {
            val intent = Intent(context, MembersActivity::class.java)
            intent.putExtra("robotId", robotId)
            context.startActivity(intent)
        }
    }

    private var robotId: String? = null

    /**
     * The cast assumes the fragment added in onCreate under this tag is still present. Settings
     * open only when the fragment reports a connection, and robotId!! throws if the activity
     * started without the extra.
     */
    override fun onOptionClicked() {
        val fragment = findFragment(MembersFragment.getLogTag()) as MembersFragment
        if (fragment.checkInternetConnection()) {
            RobotSettingsActivity.start(this@MembersActivity, robotId!!)
        }
    }

    private fun setupTopbar() {
        with(findViewById<TopbarView>(R.id.topbarView)) {
            setBackClickListener(this@MembersActivity)
            setOptionTextVisibility(View.GONE)
            setTitle(getString(R.string.temi_status_members))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.general_activity)
        setBannerState(true)
        setupTopbar()

        // Without the extra, robotId stays null and the fragment gets null.
        if (intent.extras != null && intent.hasExtra("robotId")) {
            robotId = intent.extras!!.getString("robotId")
        }

        replaceFragment(R.id.containerLay, MembersFragment.newInstance(robotId), MembersFragment.getLogTag()).commit()
    }

    override fun onBackClicked() {
        onBackPressed()
    }


}
