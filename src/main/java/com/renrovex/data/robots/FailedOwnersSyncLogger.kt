/*
 * Error handler that logs the throwable from an owners sync at error level.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object FailedOwnersSyncLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e(it)
    }
}
