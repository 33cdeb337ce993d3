/*
 * Logs a failure to read the retained location list, with its stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object LocationListRetrievalErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error, "Failed to get retained location list")
}
