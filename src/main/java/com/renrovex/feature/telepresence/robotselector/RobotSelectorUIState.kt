/*
 * Holds the robot selector's screen state; every field has a default, so RobotSelectorUIState() is
 * a valid empty state with no organization and no robots.
 */
package com.renrovex.feature.telepresence.robotselector

import com.renrovex.data.organization.model.OrgFull

data class RobotSelectorUIState(
    val orgFull: OrgFull? = null,
    val multiRegion: Boolean = false,
    val robots: List<RobotStatus> = emptyList()
)
