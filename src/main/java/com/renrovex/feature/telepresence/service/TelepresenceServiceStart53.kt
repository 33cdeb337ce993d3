/*
 * Error handler that logs the throwable with its stack trace at error level.
 */
package com.renrovex.feature.telepresence.service

import timber.log.Timber

private object TelepresenceServiceStart53 : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        Timber.e(t)
    }
}
