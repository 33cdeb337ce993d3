/*
 * Logs a failure with its stack trace at debug level, for error callbacks.
 */
package com.renrovex.feature.temistatus

import timber.log.Timber

object TemiStatusErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.d(throwable, "update temi status error - $throwable")
    }
}
