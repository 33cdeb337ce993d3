/*
 * Logs a failed subscription to the organization-updated topic at error level, with the throwable.
 */
package com.renrovex.data.organization.data

import timber.log.Timber

internal object SubscribeTopicsErrorFunction : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to subscribe to organization updated topic")
    }
}
