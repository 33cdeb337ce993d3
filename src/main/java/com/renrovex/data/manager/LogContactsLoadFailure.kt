/*
 * Error callback that logs a contacts load failure with its stack trace and no message.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal object LogContactsLoadFailure : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }

}
