/*
 * Dagger factory for RobotStatusManager. On every call, get() asks the Mediator and Gson providers
 * for a value and passes both to a new RobotStatusManager, so each get() yields a separate
 * manager. create() only wraps the providers, and newRobotStatusManager skips them and takes ready
 * instances.
 */
package com.renrovex.data.launcherconnection;

import com.google.gson.Gson;
import com.renrovex.app.mediator.Mediator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RobotStatusManager_Factory implements Factory<RobotStatusManager> {
  private final Provider<Mediator> mediatorProvider;

  private final Provider<Gson> gsonProvider;

  public RobotStatusManager_Factory(Provider<Mediator> mediatorProvider,
      Provider<Gson> gsonProvider) {
    this.mediatorProvider = mediatorProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RobotStatusManager get() {
    return new RobotStatusManager(mediatorProvider.get(), gsonProvider.get());
  }

  public static RobotStatusManager_Factory create(Provider<Mediator> mediatorProvider,
      Provider<Gson> gsonProvider) {
    return new RobotStatusManager_Factory(mediatorProvider, gsonProvider);
  }

  public static RobotStatusManager newRobotStatusManager(Mediator mediator, Gson gson) {
    return new RobotStatusManager(mediator, gson);
  }
}
