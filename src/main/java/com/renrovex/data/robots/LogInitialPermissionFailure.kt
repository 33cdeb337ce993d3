/*
 * Error callback that logs a failed first permissions fetch, together with the throwable.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object LogInitialPermissionFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to get initial permissions")
    }

}
