/*
 * Error callback that logs the throwable at debug level when admitting everyone fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object AdmitAllFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to admit all")
  }
}
