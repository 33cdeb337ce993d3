/*
 * Logs the throwable at error level; a null throwable is passed through to Timber.e.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object StartVideoFirstErrorLogger : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        Timber.e(e)
    }
}
