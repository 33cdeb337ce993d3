/*
 * Error callback for publishing one activity: it logs a warning with the parsed activity text and
 * discards the throwable.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal class LogPublishFailure(private val parsedActivity: String) : (Throwable) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Throwable) {
        Timber.w(
            "Activity stream failed to be published: %s",
            parsedActivity
        )
    }

}
