/*
 * Error callback that logs the throwable at debug level when inviting as host fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object InviteFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to invite as host")
  }
}
