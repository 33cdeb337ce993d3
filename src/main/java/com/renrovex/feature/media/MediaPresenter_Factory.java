/*
 * Gives Dagger a way to make MediaPresenter objects from six dependencies. They are media storage,
 * the access request API, shared preferences, the network controller, session data and the session
 * controller. The providers are stored when the factory is built, either directly or through
 * create. Each get call resolves all six and passes them to a new presenter. The factory holds no
 * other state, so it can serve any number of presenter requests.
 */
package com.renrovex.feature.media;

import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.feature.activitystream.image.MediaStorage;
import com.renrovex.network.NetworkController;
import com.renrovex.network.SessionController;
import com.renrovex.network.api.AccessRequestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaPresenter_Factory implements Factory<MediaPresenter> {
  public final Provider<MediaStorage> mediaStorageProvider;

  public final Provider<AccessRequestApi> accessRequestApiProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<NetworkController> networkControllerProvider;

  public final Provider<SessionDataManager> sessionDataManagerProvider;

  public final Provider<SessionController> sessionControllerProvider;

  public MediaPresenter_Factory(
      Provider<MediaStorage> mediaStorageProvider,
      Provider<AccessRequestApi> accessRequestApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<NetworkController> networkControllerProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<SessionController> sessionControllerProvider) {
    this.mediaStorageProvider = mediaStorageProvider;
    this.accessRequestApiProvider = accessRequestApiProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.sessionDataManagerProvider = sessionDataManagerProvider;
    this.sessionControllerProvider = sessionControllerProvider;
  }

  @Override
  public MediaPresenter get() {
    // The order must match the MediaPresenter constructor: storage, access API, preferences,
    // network controller, session data manager, then session controller. The types all differ, so
    // a misordering fails to compile.
    return new MediaPresenter(
        mediaStorageProvider.get(),
        accessRequestApiProvider.get(),
        sharedPreferencesManagerProvider.get(),
        networkControllerProvider.get(),
        sessionDataManagerProvider.get(),
        sessionControllerProvider.get());
  }

  /**
   * Static shorthand for the constructor. It does not resolve or check the providers, so a problem
   * with one appears only on the first get.
   */
  public static MediaPresenter_Factory create(
      Provider<MediaStorage> mediaStorageProvider,
      Provider<AccessRequestApi> accessRequestApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<NetworkController> networkControllerProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new MediaPresenter_Factory(
        mediaStorageProvider,
        accessRequestApiProvider,
        sharedPreferencesManagerProvider,
        networkControllerProvider,
        sessionDataManagerProvider,
        sessionControllerProvider);
  }
}
