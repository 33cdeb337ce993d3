/*
 * Logs a failure to save the outgoing call state, with its stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object OutgoingCallStateErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error, "Saving outgoing call state failed")
}
