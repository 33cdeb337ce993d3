/*
 * Dagger factory for SplashScreenPresenter, fed by five providers: shared preferences, the public
 * store API, the app database, the session controller and ApproovManager. create() forwards to the
 * constructor, which keeps the providers in public final fields without calling them. get() calls
 * each provider once, left to right, and hands the results to the presenter's constructor.
 */
package com.renrovex.feature.splash;

import com.renrovex.app.approov.ApproovManager;
import com.renrovex.common.database.AppDatabase;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.data.versionmgmt.PublicStoreApi;
import com.renrovex.network.SessionController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SplashScreenPresenter on each get(), taking dependencies from the providers at that moment.
 */
public final class SplashScreenPresenter_Factory implements Factory<SplashScreenPresenter> {
  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<PublicStoreApi> publicStoreApiProvider;

  public final Provider<AppDatabase> appDatabaseProvider;

  public final Provider<SessionController> sessionControllerProvider;

  /**
   * Resolved last in get(); if an earlier provider throws, this one is never asked.
   */
  public final Provider<ApproovManager> approovManagerProvider;

  /**
   * Stores the providers only; no dependency is created until get(), and a null provider fails
   * there.
   */
  public SplashScreenPresenter_Factory(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PublicStoreApi> publicStoreApiProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ApproovManager> approovManagerProvider) {
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.publicStoreApiProvider = publicStoreApiProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.sessionControllerProvider = sessionControllerProvider;
    this.approovManagerProvider = approovManagerProvider;
  }

  @Override
  public SplashScreenPresenter get() {
    // Arguments in the order of the constructor's parameters.
    return new SplashScreenPresenter(
        sharedPreferencesManagerProvider.get(),
        publicStoreApiProvider.get(),
        appDatabaseProvider.get(),
        sessionControllerProvider.get(),
        approovManagerProvider.get());
  }

  /**
   * Has the same effect as the constructor; the five provider types are distinct, so a misordered
   * argument does not compile.
   */
  public static SplashScreenPresenter_Factory create(
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<PublicStoreApi> publicStoreApiProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<SessionController> sessionControllerProvider,
      Provider<ApproovManager> approovManagerProvider) {
    return new SplashScreenPresenter_Factory(
        sharedPreferencesManagerProvider,
        publicStoreApiProvider,
        appDatabaseProvider,
        sessionControllerProvider,
        approovManagerProvider);
  }
}
