/*
 * Error callback that logs a failed ownership addition, passing only the throwable.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object LogOwnershipAddedFailure : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }

}
