/*
 * Dagger factory for CallsContactPresenter. It stores one provider for the topbar notification
 * manager and one for the recent calls repository, and resolves both only when get() is called.
 */
package com.renrovex.feature.callscontact;

import com.renrovex.data.manager.TopbarNotificationManager;
import com.renrovex.data.recentcalls.RecentCallsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CallsContactPresenter_Factory implements Factory<CallsContactPresenter> {
  public final Provider<TopbarNotificationManager> topbarNotificationManagerProvider;

  public final Provider<RecentCallsRepository> recentCallsRepositoryProvider;

  public CallsContactPresenter_Factory(
      Provider<TopbarNotificationManager> topbarNotificationManagerProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider) {
    this.topbarNotificationManagerProvider = topbarNotificationManagerProvider;
    this.recentCallsRepositoryProvider = recentCallsRepositoryProvider;
  }

  @Override
  public CallsContactPresenter get() {
    // Builds a new presenter on every call, with the two dependencies in constructor order.
    return new CallsContactPresenter(topbarNotificationManagerProvider.get(), recentCallsRepositoryProvider.get());
  }

  public static CallsContactPresenter_Factory create(
      Provider<TopbarNotificationManager> topbarNotificationManagerProvider,
      Provider<RecentCallsRepository> recentCallsRepositoryProvider) {
    return new CallsContactPresenter_Factory(topbarNotificationManagerProvider, recentCallsRepositoryProvider);
  }
}
