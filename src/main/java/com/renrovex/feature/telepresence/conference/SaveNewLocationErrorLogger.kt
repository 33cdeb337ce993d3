package com.renrovex.feature.telepresence.conference

import timber.log.Timber

object SaveNewLocationErrorLogger : (Throwable?) -> Unit {
    /**
     * A null throwable is accepted and passed through to Timber.e.
     */
    override fun invoke(e: Throwable?) {
        Timber.e(e)
    }
}
