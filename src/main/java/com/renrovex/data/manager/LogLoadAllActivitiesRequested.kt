/*
 * Side-effect callback that writes a debug line when loading all activities begins; the pair of
 * robots and a Long it receives is not read.
 */
package com.renrovex.data.manager

import com.renrovex.data.robots.model.db.RobotModel
import timber.log.Timber

internal object LogLoadAllActivitiesRequested : (Pair<List<RobotModel>, Long>) -> Unit {

    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Pair<List<RobotModel>, Long>) {
        Timber.d("loadActivityStreamFromDB getAllActivitiesFromServer")
    }

}
