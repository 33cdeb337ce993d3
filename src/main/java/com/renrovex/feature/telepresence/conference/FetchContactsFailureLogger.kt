/*
 * Error callback that logs the throwable at debug level when fetching contacts for an invitation
 * fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object FetchContactsFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Failed to fetchContactsForInvitation")
  }
}
