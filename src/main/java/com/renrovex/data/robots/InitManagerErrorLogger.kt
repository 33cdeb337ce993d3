/*
 * Logs the received throwable at error level via Timber, adding no message of its own.
 */
package com.renrovex.data.robots

import timber.log.Timber

object InitManagerErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }
}
