/*
 * Error callback bound to one agora user account, which logs the throwable at debug level when
 * kicking that account fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal class KickFailureLogger(
  private val agoraUserAccount: String
) : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to kick $agoraUserAccount")
  }
}
