/*
 * Error callback that logs the throwable at debug level when loading the robot's contacts fails.
 */
package com.renrovex.feature.telepresence.conference

import timber.log.Timber

internal object RobotContactsFailureLogger : (Throwable) -> Unit {
  override fun invoke(throwable: Throwable) {
    Timber.d(throwable, "Contacts of robot: failed")
  }
}
