/*
 * Info-logs the number of top-level entries in a quick-sync JSON response, not their contents.
 */
package com.renrovex.feature.temistatus

import com.google.gson.JsonObject
import timber.log.Timber

internal object SyncedTopicsSizeLogger : (JsonObject) -> Unit {
  override fun invoke(json: JsonObject) {
    Timber.i("QUICK_SYNC Synced topics size in response: ${json.entrySet().size}")
  }
}
