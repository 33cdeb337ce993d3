/*
 * Error callback that logs the throwable at debug level when assigning a new host fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object AssignHostFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to assign new host")
  }
}
