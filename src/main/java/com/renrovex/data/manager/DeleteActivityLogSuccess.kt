/*
 * Success callback for deleting an activity from the cloud: it logs the parsed activity at debug
 * level and does not read the response body.
 */
package com.renrovex.data.manager

import okhttp3.ResponseBody
import timber.log.Timber

internal class DeleteActivityLogSuccess(private val parsedActivity: String) : (ResponseBody) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: ResponseBody) {
        Timber.d(
            "Activity stream successfully deleted from cloud: %s",
            parsedActivity
        )
    }

}
