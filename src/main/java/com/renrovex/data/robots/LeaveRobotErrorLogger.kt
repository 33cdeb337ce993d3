/*
 * Logs the received throwable at error level through Timber, with no extra text.
 */
package com.renrovex.data.robots

import timber.log.Timber

object LeaveRobotErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }
}
