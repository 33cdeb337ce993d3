/*
 * Error callback for deleting an activity from the cloud: it logs a warning with the parsed
 * activity and ignores the throwable.
 */
package com.renrovex.data.manager

import timber.log.Timber

internal class DeleteActivityLogFailure(private val parsedActivity: String) : (Throwable) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Throwable) {
        Timber.w(
            "Activity stream failed to be delete from cloud: %s",
            parsedActivity
        )
    }

}
