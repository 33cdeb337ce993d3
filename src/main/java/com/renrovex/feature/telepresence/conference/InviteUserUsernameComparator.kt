/*
 * Orders invite users by username in its natural ordering; compareValues ranks a null value before
 * any non-null one.
 */
package com.renrovex.feature.telepresence.conference

import kotlin.comparisons.compareValues

class InviteUserUsernameComparator : Comparator<MultipartyViewModel.InviteUser> {
  override fun compare(
      o1: MultipartyViewModel.InviteUser,
      o2: MultipartyViewModel.InviteUser
  ): Int {
    return compareValues(o1.username, o2.username)
  }
}
