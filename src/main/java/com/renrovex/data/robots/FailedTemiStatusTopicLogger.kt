/*
 * Logs a failed status topic subscription at debug level, with the throwable attached.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object FailedTemiStatusTopicLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.d(it, "Failed - subscribeToTemiStatusTopic")
    }
}
