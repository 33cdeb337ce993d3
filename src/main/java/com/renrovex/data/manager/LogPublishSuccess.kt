/*
 * Success callback for publishing one activity: it logs the parsed activity text at debug level
 * and never reads the response body.
 */
package com.renrovex.data.manager

import okhttp3.ResponseBody
import timber.log.Timber

internal class LogPublishSuccess(private val parsedActivity: String) : (ResponseBody) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: ResponseBody) {
        Timber.d(
            "Activity stream successfully published: %s",
            parsedActivity
        )
    }

}
