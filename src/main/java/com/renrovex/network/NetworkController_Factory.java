/*
 * Supplies a new NetworkController on each get(), built from whatever Generate204Api its provider
 * returns at that call; create() merely stores the provider, so nothing is resolved until get()
 * runs.
 */
package com.renrovex.network;

import com.renrovex.network.api.Generate204Api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkController_Factory implements Factory<NetworkController> {
  public final Provider<Generate204Api> generate204ApiProvider;

  public NetworkController_Factory(Provider<Generate204Api> generate204ApiProvider) {
    this.generate204ApiProvider = generate204ApiProvider;
  }

  @Override
  public NetworkController get() {
    return new NetworkController(generate204ApiProvider.get());
  }

  public static NetworkController_Factory create(
      Provider<Generate204Api> generate204ApiProvider) {
    return new NetworkController_Factory(generate204ApiProvider);
  }
}
