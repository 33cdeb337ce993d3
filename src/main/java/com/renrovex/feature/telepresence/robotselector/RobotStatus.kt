/*
 * Immutable value for one robot entry in the selector; data-class equality compares every field,
 * so a changed status or enabled flag gives an unequal instance.
 */
package com.renrovex.feature.telepresence.robotselector

import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import com.renrovex.feature.temistatus.TemiStatusAdapter

data class RobotStatus(
    val robotType: TemiStatusAdapter.RobotType,
    val name: String,
    val status: String,
    val navigation: NavigationInfo?,
    val robotId: String,
    val enabled: Boolean
)
