/*
 * Connects the calls and contacts screen to recent-calls data and missed-call notification state.
 * onRefresh switches to the contacts tab when there are no recent calls; the other methods
 * delegate to TopbarNotificationManager.
 */
package com.renrovex.feature.callscontact

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.renrovex.data.manager.TopbarNotificationManager
import com.renrovex.data.recentcalls.RecentCallsRepository
import timber.log.Timber

class CallsContactPresenter constructor(
  private val topbarNotificationManager: TopbarNotificationManager,
  private val recentCallsRepository: RecentCallsRepository
) : MvpBasePresenter<CallsContactContract.View>(), CallsContactContract.Presenter {

  override fun onRefresh() {
    // Open the contacts tab when there are no recent calls
    recentCallsRepository.getAggregatedRecentCallsModel().take(1)
      .subscribe({
        if (it.isEmpty()) {
          // Skipped when no view is attached.
          ifViewAttached(MvpBasePresenter.ViewAction { obj -> obj.showContacts() })
        }
      }, { Timber.d("error showing calls contact tab - $it") })
  }

  override fun onTabSelected() {
    topbarNotificationManager.clearMissedCalls()
  }

  override fun getSelectedTab(): Int {
    return topbarNotificationManager.getMissedCallsCount()
  }

}
