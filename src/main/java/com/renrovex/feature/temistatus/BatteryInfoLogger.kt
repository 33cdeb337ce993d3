/*
 * Debug-logs each string and battery info pair passed in, as a function object usable as a
 * callback.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.launcherconnection.model.event.BatteryInfo
import kotlin.Pair
import timber.log.Timber

object BatteryInfoLogger : (Pair<String, BatteryInfo>) -> Unit {
  override fun invoke(info: Pair<String, BatteryInfo>) {
    Timber.d("LIST_Info 2 battery $info")
  }
}
