/*
 * Maps a PositionEvent to its request's positioningStatus, which is nullable and passed through
 * unchanged.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.data.launcherconnection.model.event.PositionEvent

internal object ConferencePresenterStartVideo28 : (PositionEvent) -> Int? {
    override fun invoke(it: PositionEvent): Int? = it.request.positioningStatus
}
