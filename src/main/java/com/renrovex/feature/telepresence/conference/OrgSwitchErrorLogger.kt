/*
 * Logs a failure to switch org, with its stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object OrgSwitchErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error, "Failed to switch org")
}
