/*
 * Logs a throwable at error level, tagged as a failed Location Event subscription.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object ConferencePresenterStartVideo34 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        Timber.e(it, "Failed to subscribe to Location Event")
    }
}
