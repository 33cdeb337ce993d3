/*
 * Error callback that logs an activity stream load failure with its stack trace and no message.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal object LogLoadActivityStreamFailure : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }

}
