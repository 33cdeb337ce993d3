/*
 * Debug-logs a quick sync failure whose message mentions observing the selected organization,
 * keeping the throwable.
 */
package com.renrovex.feature.temistatus

import timber.log.Timber

internal object QuickSyncSelectedOrgErrorLogger : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Timber.d(e, "Failed to quick sync current org, observe selected org")
  }
}
