/*
 * Extracts the robots list from an OrgFull so it can be passed as a mapping step.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.organization.model.OrgFull
import com.renrovex.data.organization.model.Robot

internal object OrgFullRobotsMapper : (OrgFull) -> List<Robot> {
  override fun invoke(it: OrgFull): List<Robot> = it.robots
}
