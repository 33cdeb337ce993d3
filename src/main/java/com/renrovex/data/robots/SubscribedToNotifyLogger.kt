/*
 * Logs a successful notify subscription at debug level, whatever Boolean it receives.
 */
package com.renrovex.data.robots

import timber.log.Timber

internal object SubscribedToNotifyLogger : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        Timber.d("Subscribed to notify")
    }
}
