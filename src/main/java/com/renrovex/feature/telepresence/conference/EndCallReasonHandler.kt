/*
 * Sends a user notification for the reasons "kicked" and "endedByHost", carrying the call's
 * display name or an empty string, then ends the call as ENDED whatever the reason.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.app.mediator.NotifyEntity
import com.renrovex.data.telepresence.OutgoingCallState
import com.renrovex.data.telepresence.model.CallDetails
import timber.log.Timber

internal class EndCallReasonHandler(private val presenter: ConferencePresenter, private val callDetails: CallDetails) : (String) -> Unit {
    override fun invoke(reason: String) {
        // Any other reason sends no notification but still reaches endCall below.
        when (reason) {
            "kicked" -> {
                Timber.a.a("Kicked")
                presenter.mediator.notifyConsumer().accept(NotifyEntity.Kicked(callDetails.displayName ?: ""))
            }
            "endedByHost" -> {
                presenter.mediator.notifyConsumer().accept(NotifyEntity.EndedByHost(callDetails.displayName ?: ""))
            }
        }
        Timber.a.a("endCall $reason")
        presenter.endCall(OutgoingCallState.ENDED)
    }
}
