/*
 * Error callback that logs the throwable, which may be null, at error level.
 */
package com.renrovex.feature.telepresence.service

import timber.log.Timber

private object TelepresenceServiceInitAgora6 : Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        Timber.e(e)
    }
}
