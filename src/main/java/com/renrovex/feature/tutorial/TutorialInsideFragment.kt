/*
 * Shows the paged part of the tutorial: a top bar, a ViewPager fed by TutorialAdapter and a row of
 * four indicator dots. Page selection drives both the dots and the top bar, so each swipe retints
 * the dots and rewrites the title and button text. The binding exists only between onCreateView
 * and onDestroyView. Every helper that reads it must run inside that window.
 */
package com.renrovex.feature.tutorial

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.renrovex.R
import com.renrovex.app.RemoteamyApplication
import com.renrovex.data.manager.SharedPreferencesManager
import com.renrovex.databinding.TutorialInsideFragmentBinding
import javax.inject.Inject

class TutorialInsideFragment : Fragment() {

  /**
   * Filled in by the tutorial component in onCreate.
   */
  @Inject
  lateinit var sharedPreferencesManager: SharedPreferencesManager
  /**
   * Non-null only while the view exists; the !! reads below rely on being called inside that span.
   */
  private var binding: TutorialInsideFragmentBinding? = null


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection happens in onCreate, when the fragment is attached and requireContext has a
    // context to return.
    RemoteamyApplication.getUserComponent(requireContext())
      .getTutorialComponent()
      .inject(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = TutorialInsideFragmentBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Sets up the top bar first so page 0's title is in place before any page event arrives.
    setupTopbar(binding!!)
    setupViewPager(binding!!)
  }

  fun setupTopbar(binding: TutorialInsideFragmentBinding) = binding.run {
    tutorialTopbar.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.surface))
    tutorialTopbar.tutorialTopbarTxt.text = getString(R.string.talk_to_temi)
    // Skip ends the whole host activity, not just this fragment, so the start screen is closed
    // too.
    tutorialTopbar.skipBtn.setOnClickListener { activity?.finish() }
  }

  fun setupViewPager(binding: TutorialInsideFragmentBinding) = binding.run {
      // Uses the child fragment manager so the page fragments are nested in this fragment and are
      // removed along with it.
      viewPager.adapter = TutorialAdapter(childFragmentManager)

      // Marks the first dot before any page is selected, since the listener below handles only
      // later page changes.
      tutorialTabs.firstCircleImg.setSelected(true)
      tutorialTabs.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background))
      viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) { }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

        // Each branch tints the new page's dot and resets its neighbours. For example, swiping
        // from page 2 to 3 greys the third dot and highlights the fourth.
        override fun onPageSelected(position: Int) {
          when (position) {
            0 -> {
              updateTabIndicators(tutorialTabs.firstCircleImg, tutorialTabs.secondCircleImg)
              updateTopbarFrom(R.string.talk_to_temi, R.string.action_skip)
            }
            1 -> {
              updateTabIndicators(tutorialTabs.secondCircleImg, tutorialTabs.firstCircleImg, tutorialTabs.thirdCircleImg)
              updateTopbarFrom(R.string.control_temi, R.string.action_skip)
            }
            2 -> {
              updateTabIndicators(tutorialTabs.thirdCircleImg, tutorialTabs.secondCircleImg, tutorialTabs.fourthCircleImg)
              updateTopbarFrom(R.string.save_locations, R.string.action_skip)
            }
            3 -> {
              updateTabIndicators(tutorialTabs.fourthCircleImg, tutorialTabs.thirdCircleImg)
              // On the last page the button shows the finish text; its click handler from
              // setupTopbar still ends the activity.
              updateTopbarFrom(R.string.video_calls, R.string.action_finish)
            }
          }
        }
      })
      viewPager.currentItem = 0
    }

  /**
   * Gives one dot the selected tint and the rest the unselected tint; the vararg may be any
   * length, including empty.
   */
  fun updateTabIndicators(toSelected: ImageView, vararg toUnSelected: ImageView) {
    val selectedColor = ContextCompat.getColor(requireContext(), R.color.grey200_green)
    val unselectedColor = ContextCompat.getColor(requireContext(), R.color.grey100)
    toSelected.setImageTintList(ColorStateList.valueOf(selectedColor))

    toUnSelected.forEach { it.setImageTintList(ColorStateList.valueOf(unselectedColor)) }
  }

  /**
   * Called from the page listener, so it depends on the binding still being set while pages
   * change.
   */
  private fun updateTopbarFrom(titleRes: Int, skipRes: Int) {
    binding!!.tutorialTopbar.tutorialTopbarTxt.text = getString(titleRes)
    binding!!.tutorialTopbar.skipBtn.text = getString(skipRes)
    // Reapplies the tab row background on every page change.
    binding!!.tutorialTabs.root.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.background))
  }

  companion object {
    private val TAG = TutorialInsideFragment::class.java.simpleName
    fun newInstance() = TutorialInsideFragment()
    fun getTag() = TAG
  }
}
