/*
 * Logs an invitation failure at error level, with no extra message.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object InvitationFailureLogger : (Throwable) -> Unit {
    override fun invoke(failure: Throwable) = Timber.e(failure)
}
