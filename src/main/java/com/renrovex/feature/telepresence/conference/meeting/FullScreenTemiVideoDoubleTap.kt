/*
 * Double-tap handler for the full-screen video that logs the tap position and asks the presenter
 * to send a SwitchCameraRequest. The offset is only logged and is never sent.
 */
package com.renrovex.feature.telepresence.conference.meeting

import androidx.compose.ui.geometry.Offset
import com.renrovex.data.launcherconnection.model.requests.SwitchCameraRequest
import com.renrovex.feature.telepresence.conference.ConferenceFragmentContract
import timber.log.Timber

internal class FullScreenTemiVideoDoubleTap(
    private val presenter: ConferenceFragmentContract.Presenter
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        Timber.d("onDoubleTap ${offset.x}, ${offset.y}")
        presenter.sendRequest(SwitchCameraRequest())
    }
}
