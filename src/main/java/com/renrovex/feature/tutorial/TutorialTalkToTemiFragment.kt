/*
 * Shows the "talk to temi" tutorial page, which TutorialAdapter creates at position 0. It only
 * inflates a static layout.
 */
package com.renrovex.feature.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovex.R

class TutorialTalkToTemiFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.tutorial_talk_to_temi_fragment, container, false)
  }

  companion object {
    val TAG: String = TutorialTalkToTemiFragment::class.java.simpleName
  }
}
