/*
 * Debug-logs each string and activity status pair it is given, acting as a function object for
 * callbacks.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.launcherconnection.model.event.ActivityStatus
import kotlin.Pair
import timber.log.Timber

object ActivityStatusLogger : (Pair<String, ActivityStatus>) -> Unit {
  override fun invoke(activity: Pair<String, ActivityStatus>) {
    Timber.d("LIST_Info 4 activity $activity")
  }
}
