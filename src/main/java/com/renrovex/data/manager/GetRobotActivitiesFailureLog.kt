/*
 * Error callback that logs, with its stack trace, a failure to fetch a robot's activities.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal object GetRobotActivitiesFailureLog : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "getRobotActivitiesFromServer failure")
    }

}
