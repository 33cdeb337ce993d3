package com.renrovex.data.robots

import timber.log.Timber

/**
 * Log the exception passed into the Function when error occurs.
 */
class HandleFactoryResetRemoveErrorLogger(
    private val robotId: String
) : Function1<Throwable, Unit> {
    /**
     * Only logs, tagged with the robot id; the error is not rethrown.
     */
    override fun invoke(p1: Throwable) {
        Timber.d(p1, "Failed to remove robot - %s from DB", robotId)
    }
}
