/*
 * Builds a new TutorialSplash on each get() call from whatever DAO the provider returns at that
 * moment; create() only wraps the provider and never calls it.
 */
package com.renrovex.feature.tutorialsplash;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialSplash_Factory implements Factory<TutorialSplash> {
  public final Provider<TutorialSplashDao> daoProvider;

  public TutorialSplash_Factory(Provider<TutorialSplashDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public TutorialSplash get() {
    return new TutorialSplash(daoProvider.get());
  }

  public static TutorialSplash_Factory create(Provider<TutorialSplashDao> daoProvider) {
    return new TutorialSplash_Factory(daoProvider);
  }
}
