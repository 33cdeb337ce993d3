/*
 * Dagger factory for MediaStorage that defers construction until get(). The Context is read from
 * the provider at that moment, not when the factory is made.
 */
package com.renrovex.feature.activitystream.image;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MediaStorage on every get() from the context provider.
 */
public final class MediaStorage_Factory implements Factory<MediaStorage> {
  public final Provider<Context> contextProvider;

  public MediaStorage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaStorage get() {
    return new MediaStorage(contextProvider.get());
  }

  /**
   * Static entry point that only wraps the provider, the same as calling the constructor.
   */
  public static MediaStorage_Factory create(Provider<Context> contextProvider) {
    return new MediaStorage_Factory(contextProvider);
  }
}
