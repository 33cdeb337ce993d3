/*
 * Writes a fixed debug message about a three-second wait and ignores the Long it receives.
 */
package com.renrovex.data.robots

import timber.log.Timber

object LeaveRobotDelayLogger : Function1<Long, Unit> {
    override fun invoke(p1: Long) {
        Timber.d("Waiting 3 secs for activity stream before unsubscribing from topic")
    }
}
