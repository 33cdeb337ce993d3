/*
 * When an invitation is aborted, logs a fixed info marker and tells the presenter; the invitation
 * itself is never read.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.Invitation
import timber.log.Timber

internal class CallAbortedHandler(private val presenter: ConferencePresenter) : (Invitation) -> Unit {
    override fun invoke(invitation: Invitation) {
        Timber.i("POI 4")

        presenter.onIncomingCallAborted()
    }
}
