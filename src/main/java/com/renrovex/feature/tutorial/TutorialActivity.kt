/*
 * Hosts the tutorial on a layout with one container, containerLay, where the start screen is
 * placed first. From there the start screen swaps in the paged tutorial.
 */
package com.renrovex.feature.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.renrovex.R
import com.renrovex.common.views.activity.BaseActivity

class TutorialActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.empty_activity)
    // Only on first creation: after recreation the fragment manager restores the fragment already
    // in containerLay, and adding another would stack a duplicate.
    if (savedInstanceState == null) {
      replaceFragment(R.id.containerLay, TutorialStartFragment.newInstance(), TutorialInsideFragment.getTag())
          .commit()
    }
  }

  companion object {
    /**
     * Launches the tutorial from any Context.
     */
    fun start(context: Context) = context.startActivity(Intent(context, TutorialActivity::class.java))
  }
}
