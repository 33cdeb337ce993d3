/*
 * Dagger factory for PhotoGalleryPresenter. It keeps one Provider per constructor argument and
 * asks none of them for a value until get() runs. Each get() call pulls one value from each of the
 * six providers and builds a new presenter, so this factory does no caching of its own. The static
 * create method is equivalent to calling the constructor with the same six providers in the same
 * order.
 */
package com.renrovex.feature.activitystream.photogallery;

import com.renrovex.data.manager.SessionDataManager;
import com.renrovex.data.manager.SharedPreferencesManager;
import com.renrovex.feature.activitystream.image.MediaStorage;
import com.renrovex.network.NetworkController;
import com.renrovex.network.SessionController;
import com.renrovex.network.api.AccessRequestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhotoGalleryPresenter_Factory implements Factory<PhotoGalleryPresenter> {
  /**
   * Six provider fields, one per presenter dependency, kept so each get() call can resolve fresh
   * values.
   */
  public final Provider<MediaStorage> mediaStorageProvider;

  public final Provider<AccessRequestApi> accessRequestApiProvider;

  public final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  public final Provider<NetworkController> networkControllerProvider;

  public final Provider<SessionDataManager> sessionDataManagerProvider;

  public final Provider<SessionController> sessionControllerProvider;

  public PhotoGalleryPresenter_Factory(Provider<MediaStorage> mediaStorageProvider,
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
  public PhotoGalleryPresenter get() {
    // The argument order must match PhotoGalleryPresenter's constructor exactly. Each provider
    // yields whatever instance its own scope gives, and a new presenter is built on every call.
    return new PhotoGalleryPresenter(mediaStorageProvider.get(), accessRequestApiProvider.get(), sharedPreferencesManagerProvider.get(), networkControllerProvider.get(), sessionDataManagerProvider.get(), sessionControllerProvider.get());
  }

  /**
   * Static entry point that takes the same six providers in constructor order and returns a new
   * factory.
   */
  public static PhotoGalleryPresenter_Factory create(
      Provider<MediaStorage> mediaStorageProvider,
      Provider<AccessRequestApi> accessRequestApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<NetworkController> networkControllerProvider,
      Provider<SessionDataManager> sessionDataManagerProvider,
      Provider<SessionController> sessionControllerProvider) {
    return new PhotoGalleryPresenter_Factory(mediaStorageProvider, accessRequestApiProvider, sharedPreferencesManagerProvider, networkControllerProvider, sessionDataManagerProvider, sessionControllerProvider);
  }
}
