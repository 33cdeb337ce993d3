/*
 * Debug-logs, with its throwable, a failed quick sync of the current organization.
 */
package com.renrovex.feature.temistatus

import timber.log.Timber

internal object QuickSyncErrorLogger : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Timber.d(e, "QUICK_SYNC Failed to quick sync current org")
  }
}
