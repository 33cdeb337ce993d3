/*
 * Supplies TopbarNotificationManager instances through Dagger's Factory interface. The factory
 * keeps one provider for the Context and one for the SharedPreferencesManager. Each get() call
 * asks both providers for a value, Context first, and passes them to newTopbarNotificationManager,
 * which calls the constructor directly. create() only wraps the two providers in a factory, while
 * the static builder creates an instance from values the caller already has.
 */
package com.renrovex.data.manager;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopbarNotificationManager_Factory implements Factory<TopbarNotificationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public TopbarNotificationManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
  }

  @Override
  public TopbarNotificationManager get() {
    return newTopbarNotificationManager(contextProvider.get(), sharedPreferencesManagerProvider.get());
  }

  public static TopbarNotificationManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider) {
    return new TopbarNotificationManager_Factory(contextProvider, sharedPreferencesManagerProvider);
  }

  public static TopbarNotificationManager newTopbarNotificationManager(Context context,
      SharedPreferencesManager sharedPreferencesManager) {
    return new TopbarNotificationManager(context, sharedPreferencesManager);
  }
}
