/*
 * Error callback that logs, with its stack trace, a failure while publishing the activity stream.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal object LogPublishActivityStreamFailure : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e, "Error publishing activity stream")
    }

}
