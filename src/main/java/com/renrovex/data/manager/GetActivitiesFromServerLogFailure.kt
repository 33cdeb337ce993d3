/*
 * Error callback that logs, with its stack trace, a failure to fetch activities from the server.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal object GetActivitiesFromServerLogFailure : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to get activities from server")
    }

}
