/*
 * Logs an error raised while subscribing to the telepresence service, with its stack trace.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object TeleServiceSubscribeErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error, "Error during subscribing to tele service")
}
