/*
 * Dagger factory that builds an ActivityStreamRepositoryImpl from a DAO provider. Because get()
 * asks the provider for a DAO and constructs a new repository on every call, any single-instance
 * behavior must come from a scope applied around this factory.
 */
package com.renrovex.data.activitystream;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityStreamRepositoryImpl_Factory implements Factory<ActivityStreamRepositoryImpl> {
  private final Provider<ActivityStreamDao> activityStreamDaoProvider;

  public ActivityStreamRepositoryImpl_Factory(Provider<ActivityStreamDao> activityStreamDaoProvider) {
    this.activityStreamDaoProvider = activityStreamDaoProvider;
  }

  @Override
  public ActivityStreamRepositoryImpl get() {
    return new ActivityStreamRepositoryImpl(activityStreamDaoProvider.get());
  }

  public static ActivityStreamRepositoryImpl_Factory create(
      Provider<ActivityStreamDao> activityStreamDaoProvider) {
    return new ActivityStreamRepositoryImpl_Factory(activityStreamDaoProvider);
  }

  /**
   * Static path that builds the repository directly from an existing DAO instance without going
   * through a provider.
   */
  public static ActivityStreamRepositoryImpl newActivityStreamRepositoryImpl(ActivityStreamDao activityStreamDao) {
    return new ActivityStreamRepositoryImpl(activityStreamDao);
  }
}
