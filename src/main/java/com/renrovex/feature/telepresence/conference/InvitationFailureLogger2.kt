/*
 * Behaves like InvitationFailureLogger: logs the failure with no extra message.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object InvitationFailureLogger2 : (Throwable) -> Unit {
    override fun invoke(failure: Throwable) = Timber.e(failure)
}
