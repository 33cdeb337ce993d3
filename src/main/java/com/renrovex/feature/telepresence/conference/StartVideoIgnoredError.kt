package com.renrovex.feature.telepresence.conference

internal object StartVideoIgnoredError : (Throwable?) -> Unit {
    /**
     * Accepts any throwable, including null, and leaves it unused.
     */
    override fun invoke(e: Throwable?) {
        // Errors from this stream are deliberately ignored.
    }
}
