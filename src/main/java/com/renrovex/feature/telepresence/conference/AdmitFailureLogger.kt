/*
 * Error callback bound to one agora user account, which logs the throwable at debug level together
 * with that account.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal class AdmitFailureLogger(
  private val agoraUserAccount: String
) : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to admit $agoraUserAccount")
  }
}
