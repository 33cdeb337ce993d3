/*
 * Converts an activity to a Long timestamp by calling toLong on its date, logging the date, id and
 * title at debug level on each call.
 */
package com.renrovex.data.manager

import com.renrovex.data.activitystream.model.db.ActivityStreamModel
import timber.log.Timber

internal object ActivityDateToTimestamp : (ActivityStreamModel) -> Long {

    override fun invoke(it: ActivityStreamModel): Long {
        Timber.d("getLastUpdatedTimestamp ${it.date} id ${it.id}, title ${it.title}")
        return it.date.toLong()
    }

}
