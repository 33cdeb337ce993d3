/*
 * Debug-logs the failure's localized message text, and the exception object itself is not logged.
 */
package com.renrovex.feature.telepresence.service

import timber.log.Timber

private object TelepresenceServiceSaveRecentUnknownCall2 : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        Timber.d(it.localizedMessage)
    }
}
