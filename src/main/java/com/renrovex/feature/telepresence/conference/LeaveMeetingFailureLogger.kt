/*
 * Error callback that logs the throwable at debug level when the request to leave the meeting
 * fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object LeaveMeetingFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to send leave meeting request")
  }
}
