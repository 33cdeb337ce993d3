/*
 * Logs the throwable at debug level with a message naming the robot id it was built with.
 */
package com.renrovex.data.robots

import timber.log.Timber

class ProjectIdErrorLogger(
    private val robotId: String
) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.d(p1, "Failed to get temi project id, robot id $robotId")
    }
}
