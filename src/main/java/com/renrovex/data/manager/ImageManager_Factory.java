/*
 * Dagger factory for ImageManager. get() resolves the ImageApi, SharedPreferencesManager and
 * Context providers in the constructor's order and returns a new ImageManager on each call.
 * create() only stores the providers, and newImageManager builds from ready instances.
 */
package com.renrovex.data.manager;

import android.content.Context;

import com.renrovex.data.account.ImageApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageManager_Factory implements Factory<ImageManager> {
  private final Provider<ImageApi> imageApiProvider;

  private final Provider<SharedPreferencesManager> sharedPreferencesManagerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the three providers; nothing is resolved until get().
   */
  public ImageManager_Factory(Provider<ImageApi> imageApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<Context> contextProvider) {
    this.imageApiProvider = imageApiProvider;
    this.sharedPreferencesManagerProvider = sharedPreferencesManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageManager get() {
    return new ImageManager(imageApiProvider.get(), sharedPreferencesManagerProvider.get(), contextProvider.get());
  }

  public static ImageManager_Factory create(Provider<ImageApi> imageApiProvider,
      Provider<SharedPreferencesManager> sharedPreferencesManagerProvider,
      Provider<Context> contextProvider) {
    return new ImageManager_Factory(imageApiProvider, sharedPreferencesManagerProvider, contextProvider);
  }

  /**
   * Builds the manager from instances the caller already holds, with no provider lookup.
   */
  public static ImageManager newImageManager(ImageApi imageApi,
      SharedPreferencesManager sharedPreferencesManager, Context context) {
    return new ImageManager(imageApi, sharedPreferencesManager, context);
  }
}
