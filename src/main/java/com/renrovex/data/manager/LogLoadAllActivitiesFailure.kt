/*
 * Error callback that logs, with its stack trace, a failure to load all the activities.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal object LogLoadAllActivitiesFailure : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e, "error getting all the activities")
    }

}
