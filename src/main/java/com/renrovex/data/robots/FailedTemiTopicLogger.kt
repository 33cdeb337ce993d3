/*
 * Logs a failed topic subscription at debug level, with the throwable attached.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object FailedTemiTopicLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.d(it, "Failed - subscribeToTemiTopic")
    }
}
