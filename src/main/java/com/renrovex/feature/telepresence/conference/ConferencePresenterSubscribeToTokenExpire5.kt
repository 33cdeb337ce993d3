/*
 * Logs the throwable at error level with a fixed token-renewal failure message.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterSubscribeToTokenExpire5 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e(it, "Failed to renew token")
    }
}
