/*
 * Logs an error from a location update, with its stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object LocationUpdateErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error, "Error with location update")
}
