/*
 * Message-only exception with no cause and a non-writable stack trace, so creating one skips stack
 * capture.
 */
package com.renrovex.feature.telepresence.conference

import android.annotation.SuppressLint

@SuppressLint("NewApi")
open class NoStacktraceException(message: String) : Exception(
    message,
    /* cause = */
    null,
    /* enableSuppression = */
    true,
    /* writableStackTrace = */
    false
) {
    /**
     * Prints only the message, or empty text when it is null, without the class name.
     */
    override fun toString(): String {
        return localizedMessage ?: ""
    }
}
