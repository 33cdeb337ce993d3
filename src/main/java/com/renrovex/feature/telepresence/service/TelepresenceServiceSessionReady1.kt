/*
 * Logs a debug marker that includes the received boolean, which may be null.
 */
package com.renrovex.feature.telepresence.service

import timber.log.Timber

private object TelepresenceServiceSessionReady1 : Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        Timber.d("sessionReady 2 $it")
    }
}
