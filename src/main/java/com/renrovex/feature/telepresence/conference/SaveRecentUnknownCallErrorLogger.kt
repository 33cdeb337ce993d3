/*
 * Logs only the error's localized message, at error level.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

object SaveRecentUnknownCallErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e.localizedMessage)
    }
}
