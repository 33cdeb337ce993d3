/*
 * Logs a failed permission-and-control update at debug level and does not rethrow the error.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

private object PermissionUpdateErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Timber.d(error, "Failed to update permission and control")
    }
}
