/*
 * Logs the error's localized message at error level rather than the throwable itself.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

object SaveRecentContactCallErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable.localizedMessage)
    }
}
