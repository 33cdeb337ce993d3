/*
 * Logs an error raised by the incoming response subscription, with its stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object IncomingResponseErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error, "Error with incoming response subscription")
}
