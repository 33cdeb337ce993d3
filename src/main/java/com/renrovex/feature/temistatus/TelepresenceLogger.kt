/*
 * Debug-logs each string and telepresence availability pair it receives, as a function object
 * usable as a callback.
 */
package com.renrovex.feature.temistatus

import com.renrovex.data.launcherconnection.model.event.TelepresenceAvailability
import kotlin.Pair
import timber.log.Timber

object TelepresenceLogger : (Pair<String, TelepresenceAvailability>) -> Unit {
  override fun invoke(telepresence: Pair<String, TelepresenceAvailability>) {
    Timber.d("LIST_Info 5 telepresence $telepresence")
  }
}
