package com.renrovex.feature.telepresence.conference

import timber.log.Timber

object SaveNewLocationErrorLogger : (Throwable?) -> Unit {
    /**
     * A null throwable is accepted and passed through to Timber.a.c.
     */
    override fun invoke(e: Throwable?) {
        Timber.a.c(e)
    }
}
