/*
 * Logs any throwable it receives via Timber.e with no added message.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterSubscribeToNativeCallBusyEvents3 : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
