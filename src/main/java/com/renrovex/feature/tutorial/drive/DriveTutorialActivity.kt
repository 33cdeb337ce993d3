/*
 * Opens the drive tutorial by inflating an empty container layout and placing one
 * DriveTutorialFragment in it, which does all the paging and title work.
 */
package com.renrovex.feature.tutorial.drive

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renrovex.R
import com.renrovex.common.views.activity.BaseActivity

class DriveTutorialActivity: BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DriveTutorialActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.empty_activity)
        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first launch.
        if (savedInstanceState == null) {
            replaceFragment(R.id.containerLay, DriveTutorialFragment.newInstance(), DriveTutorialFragment.getTag()).commit()
        }
    }
}
