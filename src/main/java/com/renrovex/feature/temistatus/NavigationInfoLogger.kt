/*
 * Debug-logs each string and navigation info pair passed in, as a function object usable as a
 * callback.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.launcherconnection.model.event.NavigationInfo
import kotlin.Pair
import timber.log.Timber

object NavigationInfoLogger : (Pair<String, NavigationInfo>) -> Unit {
  override fun invoke(info: Pair<String, NavigationInfo>) {
    Timber.d("LIST_Info 3 navigation $info")
  }
}
