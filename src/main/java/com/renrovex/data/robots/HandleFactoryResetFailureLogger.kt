package com.renrovex.data.robots

import timber.log.Timber

/**
 * Log the exception passed into the Function when error occurs.
 */
object HandleFactoryResetFailureLogger : Function1<Throwable, Unit> {
    /**
     * Logs without a robot id; nothing else is done with the error.
     */
    override fun invoke(p1: Throwable) {
        Timber.d(p1, "Could not remove robot after factory reset")
    }
}
