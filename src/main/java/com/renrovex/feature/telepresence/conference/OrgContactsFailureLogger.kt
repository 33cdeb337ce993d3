/*
 * Error callback that logs the throwable at debug level when loading the organization's contacts
 * fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object OrgContactsFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Contacts of org: failed")
  }
}
