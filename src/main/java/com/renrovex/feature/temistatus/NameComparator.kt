/*
 * Wraps another RobotStatus comparator and breaks its ties by name. A name that is all digits and
 * either six long, or eleven long starting with 00, gets 的 prepended before compareValues runs.
 * Since 的 ranks above every ASCII character, such a name sorts after names that start with letters
 * or digits: "123456" becomes "的123456", which comes after "Alpha".
 */
package com.renrovex.feature.temistatus

import android.text.TextUtils
import com.renrovex.data.robots.model.present.RobotStatus
import kotlin.comparisons.compareValues

internal class NameComparator(
  private val comparator: Comparator<RobotStatus>
) : Comparator<RobotStatus> {
  override fun compare(o1: RobotStatus, o2: RobotStatus): Int {
    var c = comparator.compare(o1, o2)
    if (c == 0) {
      var n1 = o1.name
      if (TextUtils.isDigitsOnly(n1) && ((n1.length == 11 && n1.startsWith("00")) ||
          n1.length == 6)
      ) {
        n1 = "\u7684$n1" // 的 will be inserted before digits-only.
      }
      var n2 = o2.name
      if (TextUtils.isDigitsOnly(n2) && ((n2.length == 11 && n2.startsWith("00")) ||
          n2.length == 6)
      ) {
        n2 = "\u7684$n2" // 的 will be inserted before digits-only.
      }
      c = compareValues(n1, n2)
    }
    return c
  }
}
