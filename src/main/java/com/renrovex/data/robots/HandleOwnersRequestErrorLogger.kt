/*
 * Logs any throwable it receives at error level through Timber, with no message text.
 */
package com.renrovex.data.robots

import timber.log.Timber

object HandleOwnersRequestErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        Timber.e(p1)
    }
}
