package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object StartVideoSecondErrorLogger : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // A null throwable is accepted and passed through to Timber.e.
        Timber.e(e)
    }
}
