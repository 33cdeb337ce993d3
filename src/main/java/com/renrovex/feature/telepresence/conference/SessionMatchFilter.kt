/*
 * Passes only invitations whose sessionId matches the current call's; presenter.callDetails must
 * be non-null, or the !! throws.
 */
package com.renrovex.feature.telepresence.conference

import com.renrovex.temimessaging.Invitation

internal class SessionMatchFilter(private val presenter: ConferencePresenter) : (Invitation) -> Boolean {
    override fun invoke(it: Invitation) = it.sessionId == presenter.callDetails!!.sessionId
}
