/*
 * Logs an error from handling a location click, with no extra message.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object LocationClickErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error)
}
