/*
 * Debug-logs only how many robots an organization has, not the robots themselves.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.organization.model.OrgFull
import timber.log.Timber

object OrgRobotsLogger : (OrgFull) -> Unit {
  override fun invoke(orgFull: OrgFull) {
    Timber.d("LIST_Info 6 Org robots ${orgFull.robots.size}")
  }
}
