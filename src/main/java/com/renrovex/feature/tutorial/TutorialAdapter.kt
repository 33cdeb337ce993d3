/*
 * Supplies the four tutorial pages to the ViewPager in TutorialInsideFragment. It builds a new
 * page fragment per position and keeps the live instances in a map keyed by position.
 */
package com.renrovex.feature.tutorial

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TutorialAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

  /**
   * Holds the page fragments currently attached, keyed by position; entries are added when a page
   * is attached and removed when it is destroyed.
   */
  val fragments = SparseArray<Fragment>(4)

  override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
    super.destroyItem(container, position, item)
    fragments.remove(position)
  }

  /**
   * The base class may return a fragment it restored by tag rather than calling getItem, so the
   * map stores whatever instance is actually attached.
   */
  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val fragment = super.instantiateItem(container, position) as Fragment
    fragments.put(position, fragment)

    return fragment
  }

  /**
   * Positions 0 to 3 follow the order of the four indicator dots and titles in
   * TutorialInsideFragment.
   */
  override fun getItem(position: Int) = when (position) {
    0 -> TutorialTalkToTemiFragment()
    1 -> TutorialControlTemiFragment()
    2 -> TutorialSaveLocationsFragment()
    3 -> TutorialVideoCallsFragment()
    else -> TutorialStartFragment()
  }

  /**
   * Must stay in step with the branches of getItem and with the four cases of the page listener.
   */
  override fun getCount(): Int {
    return 4
  }
}
