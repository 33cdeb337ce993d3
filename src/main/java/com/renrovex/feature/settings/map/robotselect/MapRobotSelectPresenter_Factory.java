/*
 * Builds MapRobotSelectPresenter instances: get resolves a RobotsRepository from the provider on
 * every call and passes it to newInstance, so each call yields a new presenter.
 */
package com.renrovex.feature.settings.map.robotselect;

import com.renrovex.data.robots.RobotsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapRobotSelectPresenter_Factory implements Factory<MapRobotSelectPresenter> {
  private final Provider<RobotsRepository> robotsRepositoryProvider;

  public MapRobotSelectPresenter_Factory(Provider<RobotsRepository> provider) {
    this.robotsRepositoryProvider = provider;
  }

  @Override
  public MapRobotSelectPresenter get() {
    return newInstance(this.robotsRepositoryProvider.get());
  }

  /**
   * Static, so callers that already have a repository can build the presenter, whose constructor
   * is package-private.
   */
  public static MapRobotSelectPresenter newInstance(RobotsRepository robotsRepository) {
    return new MapRobotSelectPresenter(robotsRepository);
  }
}
