/*
 * Logs the received throwable at error level via Timber, with no message.
 */
package com.renrovex.data.robots

import timber.log.Timber

object PermissionLoadErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }
}
