/*
 * Logs a failed location delete by its message only, without the stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object LocationDeleteErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = Timber.e("Couldn't delete location - %s", throwable.message)
}
