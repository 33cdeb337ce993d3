/*
 * Logs a failure to save the end-of-call timestamp, with its stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object EndCallTimestampErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error, "Saving end call timestamp failed")
}
