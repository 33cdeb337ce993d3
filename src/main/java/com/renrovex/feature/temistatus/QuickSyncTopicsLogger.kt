/*
 * Debug-logs only how many topics a quick sync returned, not their names.
 */
package com.renrovex.feature.temistatus

import timber.log.Timber

internal object QuickSyncTopicsLogger : (List<String>) -> Unit {
  override fun invoke(list: List<String>) {
    Timber.d("QUICK_SYNC Synced topics size: ${list.size}")
  }
}
