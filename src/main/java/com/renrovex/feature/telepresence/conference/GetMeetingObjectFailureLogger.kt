/*
 * Error callback that logs the throwable at debug level when loading the meeting object fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object GetMeetingObjectFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to get meeting object")
  }
}
