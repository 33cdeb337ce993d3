/*
 * Shows the video calls tutorial page, the last one, which TutorialAdapter creates at position 3.
 * It only inflates a static layout.
 */
package com.renrovex.feature.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.renrovex.R

class TutorialVideoCallsFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.tutorial_video_calls, container, false)
  }

  companion object {
    val TAG: String = TutorialVideoCallsFragment::class.java.simpleName
  }
}
