/*
 * Debug-logs a failure to check and show the splash, with the throwable.
 */
package com.renrovex.feature.temistatus

import timber.log.Timber

internal object SplashCheckErrorLogger : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Timber.d(e, "Failed to check and show splash")
  }
}
