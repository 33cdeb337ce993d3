/*
 * Success callback for an invitation subscription that logs a fixed message and ignores the
 * invitation it receives.
 */
package com.renrovex.feature.telepresence.service

import com.renrovex.temimessaging.Invitation
import timber.log.Timber

private object TelepresenceServiceSendInvitation2 : Function1<Invitation?, Unit> {
    override fun invoke(it: Invitation?) {
        Timber.d("sendInvitation subscription success")
    }
}
