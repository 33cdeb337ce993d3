/*
 * Keeps only volume messages whose requestedBy is exactly "ROBOT", compared case-sensitively.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.VolumeInfo

internal object RobotRequestedVolumeFilter : (VolumeInfo) -> Boolean {
    override fun invoke(volumeMsg: VolumeInfo) = volumeMsg.requestedBy == "ROBOT"
}
