/*
 * Exposes admitAll as a no-argument callback that does nothing when the model is null.
 */
package com.renrovex.feature.telepresence.conference.meeting

import com.renrovex.feature.telepresence.conference.MultipartyViewModel

internal class WaitingRoomAdmitAllAction(private val model: MultipartyViewModel?): Function0<Unit> {
    override fun invoke() {
        model?.admitAll()
    }
}
