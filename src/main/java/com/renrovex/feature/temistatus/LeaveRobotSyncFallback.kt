/*
 * On an error, ignores the throwable and starts the presenter's organization repository sync
 * instead.
 */
package com.renrovex.feature.temistatus

internal class LeaveRobotSyncFallback(private val presenter: TemiStatusPresenter) :
  (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    presenter.organizationRepository.sync()
  }
}
