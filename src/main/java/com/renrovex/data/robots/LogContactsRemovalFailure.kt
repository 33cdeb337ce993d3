/*
 * Error callback that logs the throwable through Timber at error level.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object LogContactsRemovalFailure : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }
}
