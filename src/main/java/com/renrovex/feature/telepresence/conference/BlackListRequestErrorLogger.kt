/*
 * Logs any blacklist request error at error level, without a message.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object BlackListRequestErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error)
}
