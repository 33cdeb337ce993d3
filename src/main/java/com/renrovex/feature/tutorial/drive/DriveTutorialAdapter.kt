/*
 * Supplies the eight drive tutorial pages to a ViewPager. getItem maps each page index to a new
 * TutorialBaseFragment subclass. instantiateItem and destroyItem keep the fragments map in step
 * with the pages the pager currently holds, keyed by position.
 */
package com.renrovex.feature.tutorial.drive

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DriveTutorialAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
  /**
   * Holds only attached pages, so a lookup for a destroyed position returns null.
   */
  var fragments = SparseArray<Fragment>(pageCount)

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    super.destroyItem(container, position, obj)
    fragments.remove(position)
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    // The superclass may hand back a fragment restored by the FragmentManager instead of calling
    // getItem, so the map records whatever it returns.
    val fragment = super.instantiateItem(container, position) as Fragment
    fragments.put(position, fragment)
    return fragment
  }

  override fun getItem(position: Int): TutorialBaseFragment {
    // This order must match the titles in DriveTutorialFragment's page listener. Out-of-range
    // positions fall back to the save-location page.
    val fragment = when (position) {
      0 -> TutorialLookAtFragment()
      1 -> TutorialMoveByFragment()
      2 -> TutorialTurnByFragment()
      3 -> TutorialZoomFragment()
      4 -> TutorialSendFragment()
      5 -> TutorialSaveLocationFragment()
      6 -> TutorialDeleteLocationFragment()
      7 -> TutorialSortDeleteFragment()
      else -> TutorialSaveLocationFragment()
    }
    return fragment
  }

  override fun getCount(): Int {
    return pageCount
  }

  companion object {
    /**
     * Must equal the separate pageCount in DriveTutorialFragment, which drives the page indicator.
     */
    private const val pageCount = 8
  }
}
